/*
 * On every global layout, works out how much shorter the search layout is than the root view; for
 * example, 1920 minus 1100 gives 820 pixels.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.ViewTreeObserver;

class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SearchActivity activity;

	SearchLayoutListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onGlobalLayout() {
		int screenRootHeight = activity.searchLayout.getRootView().getHeight();
		int keyboardHeight = screenRootHeight
				- activity.searchLayout.getHeight();
	}
}
