/*
 * Callback that WelcomeStartupTask hands to the location helper; both outcomes call
 * ApiRequest.logUsage, so usage is logged whatever the helper reports.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.remote.api.ApiRequest;

// 启动回调，成功或失败都记录使用情况
class StartupCallback implements TaskCallback {
	final WelcomeStartupTask task;

	StartupCallback(WelcomeStartupTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		ApiRequest.logUsage();
	}

	@Override
	public void onFailure() {
		ApiRequest.logUsage();
	}
}
