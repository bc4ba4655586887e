/*
 * Gives Gson the full generic type HashMap<String, Object> by subclassing, so the type arguments
 * are kept for deserialization.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.HashMap;

/**
 * Type token describing HashMap&lt;String, Object&gt;.
 */
class HashMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {

	HashMapTypeToken(HomeActivity activity) {
		this.activity = activity;
	}
	
	final HomeActivity activity;

}
