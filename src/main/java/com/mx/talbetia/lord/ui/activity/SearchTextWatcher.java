/*
 * Text watcher for the search screen that only logs the three change phases under the TextWatcher
 * tag, in the order before, during and after. It reads no text and changes no state.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Log.i("TextWatcher", "onTextChanged");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		Log.i("TextWatcher", "beforeTextChanged");
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("TextWatcher", "afterTextChanged");
	}
	
}
