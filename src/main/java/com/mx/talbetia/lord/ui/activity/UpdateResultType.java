/*
 * Gson type token that lets WelcomeStartupThread parse the version-check reply as a string-keyed
 * map.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.HashMap;

// 更新结果的解析类型
class UpdateResultType extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
	final WelcomeStartupThread thread;

	UpdateResultType(WelcomeStartupThread thread) {
		this.thread = thread;
	}
}
