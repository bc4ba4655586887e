/*
 * Loads every followed link in the same WebView by calling loadUrl and returning true from
 * shouldOverrideUrlLoading, so each page joins that view's own back history.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 图文详情界面的 WebViewClient：链接在本 WebView 中打开，返回键再逐页后退
 */
class HtmlGraphicWebViewClient extends WebViewClient {

	HtmlGraphicWebViewClient(Activity activity) {
		this.activity = activity;
	}

	final Activity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
