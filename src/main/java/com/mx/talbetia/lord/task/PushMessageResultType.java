package com.mx.talbetia.lord.task;

import com.a.a.c.a_2;

import java.util.HashMap;

class PushMessageResultType extends a_2<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final GetPushMessageTask owner;
	PushMessageResultType(GetPushMessageTask owner){
		this.owner = owner;
	}
}
