/*
 * Reports the result of the cancel request that CancelOrderAction started, and reaches the order
 * detail activity through that parent.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

class CancelOrderCallback implements TaskCallback {

	final CancelOrderAction parent;

	CancelOrderCallback(CancelOrderAction parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess() {
		// The detail screen is closed before the toast is made, so the message is still shown
		// after the screen goes away.
		parent.activity.finish();
		Toast.makeText(
				parent.activity,
				parent.activity.getResources().getString(
						R.string.cancel_success), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				parent.activity,
				parent.activity.getResources().getString(
						R.string.cancel_failure), Toast.LENGTH_SHORT)
				.show();
	}
}
