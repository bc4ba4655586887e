/*
 * Gson type token for HashMap<String, Object>, holding the ThirdPageGoodsTask passed to its
 * constructor.
 */
package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ThirdPageGoodsResultType extends TypeToken<HashMap<String, Object>>{
	final ThirdPageGoodsTask owner;
	ThirdPageGoodsResultType(ThirdPageGoodsTask owner){
		this.owner = owner;
	}
}
