/*
 * Callback that WelcomeStartupThread passes to the location helper; success and failure alike call
 * ApiRequest.logUsage, so usage is logged either way.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.remote.api.ApiRequest;

// 启动回调，成功或失败都记录使用情况
class WelcomeStartupCallback implements TaskCallback {
	final WelcomeStartupThread thread;

	WelcomeStartupCallback(WelcomeStartupThread thread) {
		this.thread = thread;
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
