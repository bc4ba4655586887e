/*
 * Gson type token that lets WelcomeStartupTask parse the version-check reply as a string-keyed
 * map.
 */
package com.mx.talbetia.lord.ui.activity;

import java.util.HashMap;

// 更新结果的解析类型
class StartupUpdateResultType extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
	final WelcomeStartupTask task;

	StartupUpdateResultType(WelcomeStartupTask task) {
		this.task = task;
	}
}
