/*
 * Clears the search history on click. It empties the saved search preference, drops the in-memory
 * AppState.searchHistory, and hides the history footer and list. Both stores are cleared so the
 * history cannot come back from either one.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;

class SearchClearClickListener implements View.OnClickListener {

	final SearchActivity activity;

	SearchClearClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onClick(View v) {
		PreferenceUtil.getInstance().getEditor().
				putString("search", "")
				.commit();
		AppState.searchHistory = null;
		activity.historyFooter.setVisibility(View.GONE);
		activity.searchListView.setVisibility(View.GONE);
	}
	
}
