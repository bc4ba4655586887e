/*
 * Keeps every link followed in the goods detail WebView inside that same view: loadUrl is called
 * directly and true is returned, so the system does not handle the URL.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详情页内嵌图文详情的 WebViewClient：页面里的链接仍在本 WebView 中打开
 */
class GoodsDetailWebViewClient extends WebViewClient {

	GoodsDetailWebViewClient(Activity activity) {
		this.activity = activity;
	}

	final Activity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
