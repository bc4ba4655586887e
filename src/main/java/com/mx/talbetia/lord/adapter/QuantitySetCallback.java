/*
 * On success it writes the dialog's count string into the cart row unchanged, then refreshes the
 * list and notifies the handler. On failure it posts QuantityFailureRunnable to the current
 * activity's UI thread, and unlike the add path no button is re-enabled.
 */
package com.mx.talbetia.lord.adapter;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;

class QuantitySetCallback implements TaskCallback {
	final QuantityDialogListener listener;
	private final int position;
	private final String count;

	QuantitySetCallback(QuantityDialogListener listener, int position, String count) {
		this.listener = listener;
		this.position = position;
		this.count = count;
	}

	@Override
	public void onSuccess() {
		listener.adapter.cartItems.get(position).put("count", count);
		listener.adapter.notifyDataSetChanged();
		listener.adapter.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		AppState.currentActivity.runOnUiThread(new QuantityFailureRunnable(this));
	}
}
