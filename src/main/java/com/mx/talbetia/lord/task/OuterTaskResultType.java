package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<String, Object> as a Gson type token, and its DiscountGoodsListTask owner is
 * stored but never read.
 */
class OuterTaskResultType extends TypeToken<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final DiscountGoodsListTask owner;
	OuterTaskResultType(DiscountGoodsListTask owner){
		this.owner = owner;
	}
}
