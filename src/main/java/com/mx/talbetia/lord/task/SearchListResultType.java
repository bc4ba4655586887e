package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<String, Object> for Gson so GetSearchListTask's response parses as a map; the
 * owner is stored but never read.
 */
class SearchListResultType extends TypeToken<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final GetSearchListTask owner;
	SearchListResultType(GetSearchListTask owner){
		this.owner = owner;
	}
}
