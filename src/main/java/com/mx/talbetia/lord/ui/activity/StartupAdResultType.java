/*
 * Gson type token that lets WelcomeStartupTask parse the ad reply as a string-keyed map.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.HashMap;

// 广告结果的解析类型
class StartupAdResultType extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
	final WelcomeStartupTask task;

	StartupAdResultType(WelcomeStartupTask task) {
		this.task = task;
	}
}
