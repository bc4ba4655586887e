/*
 * Gson type token that lets WelcomeStartupThread parse the ad reply as a string-keyed map.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.HashMap;

// 广告结果的解析类型
class AdResultType extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
	final WelcomeStartupThread thread;

	AdResultType(WelcomeStartupThread thread) {
		this.thread = thread;
	}
}
