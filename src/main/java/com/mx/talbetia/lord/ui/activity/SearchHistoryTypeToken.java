package com.mx.talbetia.lord.ui.activity;

import com.a.a.c.a_2;

import java.util.List;

class SearchHistoryTypeToken extends a_2<List<String>> {

	final SearchActivity activity;

	SearchHistoryTypeToken(SearchActivity searchActivity) {
		activity = searchActivity;
	}
	
}
