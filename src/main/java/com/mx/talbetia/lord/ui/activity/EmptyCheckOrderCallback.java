/*
 * Task callback for the checkout screen whose success and failure handlers both do nothing, so a
 * task run with it has no visible follow-up.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;

class EmptyCheckOrderCallback implements TaskCallback {

	final MyCheckOrderActivity activity;

	EmptyCheckOrderCallback(MyCheckOrderActivity myCheckOrderActivity) {
		activity = myCheckOrderActivity;
	}
	
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
	}
}
