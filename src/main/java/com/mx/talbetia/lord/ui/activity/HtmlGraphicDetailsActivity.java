/*
 * Shows a product's picture-and-text description. It reads the goods id from the "id" extra, sets
 * up the title bar, and loads the same directory URL that the goods screen uses into a WebView
 * with JavaScript enabled. Both the hardware Back key and the on-screen return button walk back
 * through the WebView history before they finish the screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

/**
 * 商品图文详情界面
 * 
 */
public class HtmlGraphicDetailsActivity extends Activity implements View.OnClickListener {

	// 标题栏控件
	private View topBar;
	private RelativeLayout leftReturnBtn;
	private TextView hiddenTitleView;
	private TextView titleNameView;

	private WebView webView;
	private String goodsId;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_graphic_details);

		// goodsId is taken only when the extra is present and non-empty; otherwise it stays null
		// and the URL ends in "/id/null".
		if (getIntent().getStringExtra("id") != null
				&& !getIntent().getStringExtra("id").equals("")) {
			goodsId = getIntent().getStringExtra("id");
		}

		// 初始化标题栏控件
		topBar = (RelativeLayout) findViewById(R.id.goods_detail_top);
		topBar.setBackgroundColor(HomeActivity.titleBarColor);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		leftReturnBtn.setVisibility(View.VISIBLE);
		// This layout has two title views: the_title is hidden and title_name carries the text.
		hiddenTitleView = (TextView) findViewById(R.id.the_title);
		hiddenTitleView.setVisibility(View.GONE);
		titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setVisibility(View.VISIBLE);
		titleNameView.setText(getResources().getString(
				R.string.goods_details4));

		// 设置点击事件监听
		leftReturnBtn.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);

		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		// The URL is ServerUrls.getDirUrl, the store uid, "/id/" and goodsId, matching the one
		// initWebView builds on the goods screen.
		webView.loadUrl(ServerUrls.getDirUrl + AppConfig.uid + "/id/"
				+ goodsId);
		webView.setWebViewClient(new HtmlGraphicWebViewClient(
				HtmlGraphicDetailsActivity.this));

	}

	/**
	 * 监听键盘的回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through web history before closing the screen; other keys keep it open.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_return_btn:

			// 返回
			ViewAnimUtil.scale(leftReturnBtn, 0.75f);
			// Mirrors onKeyDown, so the return button and the Back key behave the same.
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}

			break;

		default:
			break;
		}

	}
}
