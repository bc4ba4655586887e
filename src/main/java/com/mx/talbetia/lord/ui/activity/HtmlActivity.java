/*
 * Shows the page named by the "addressUrl" extra in a full-screen WebView with JavaScript on and
 * an HtmlWebViewClient attached. Back steps through the page history first and closes the screen
 * only when no history is left.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 展示传入地址的网页
 */
public class HtmlActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// 启用支持JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		Intent intent = getIntent();
		String url = intent.getStringExtra("addressUrl");

		webView.loadUrl(url);

		setContentView(webView);

		webView.setWebViewClient(new HtmlWebViewClient(HtmlActivity.this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returns false after finishing, so the key is reported as not handled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
