/*
 * Callback that ignores both success and failure, for fire-and-forget tasks.
 */
package com.mx.talbetia.lord.remote.api;

import com.mx.talbetia.lord.callback.TaskCallback;

class NoOpTaskCallback implements TaskCallback {
	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
	}
}
