/*
 * Gson type token that keeps the generic type List<String>, so JSON can be parsed into a list of
 * strings.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchHistoryTypeToken extends TypeToken<List<String>> {

	final SearchActivity activity;

	SearchHistoryTypeToken(SearchActivity searchActivity) {
		activity = searchActivity;
	}
	
}
