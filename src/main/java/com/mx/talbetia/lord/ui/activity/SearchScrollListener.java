/*
 * Hides the soft keyboard as soon as the user starts dragging the search list; flings and the idle
 * state are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

	final SearchActivity activity;

	SearchScrollListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			InputMethodManager manager = (InputMethodManager) view
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard in all cases. The token is taken from the list view, since
			// it shares the window with the input field.
			manager.hideSoftInputFromWindow(
					view.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
