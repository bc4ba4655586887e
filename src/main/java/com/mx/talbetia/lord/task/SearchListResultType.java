package com.mx.talbetia.lord.task;

import com.a.a.c.a_2;

import java.util.HashMap;

class SearchListResultType extends a_2<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final GetSearchListTask owner;
	SearchListResultType(GetSearchListTask owner){
		this.owner = owner;
	}
}
