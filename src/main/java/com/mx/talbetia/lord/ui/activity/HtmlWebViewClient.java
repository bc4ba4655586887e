/*
 * Loads every link the page follows inside the same WebView instead of handing it elsewhere.
 */
package com.mx.talbetia.lord.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接继续在本页的 WebView 中打开，返回键因此可以逐页后退
 */
class HtmlWebViewClient extends WebViewClient {

	final HtmlActivity activity;

	HtmlWebViewClient(HtmlActivity htmlActivity) {
		activity = htmlActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the navigation as handled, since the URL was already loaded into
		// this view.
		return true;
	}
}
