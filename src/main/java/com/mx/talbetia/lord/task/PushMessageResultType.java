package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<String, Object> for Gson so GetPushMessageTask's response parses as a map; the
 * owner is stored but never read.
 */
class PushMessageResultType extends TypeToken<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final GetPushMessageTask owner;
	PushMessageResultType(GetPushMessageTask owner){
		this.owner = owner;
	}
}
