/*
 * Handles the reply to a cart reduce request from CartDecreaseListener. Success lowers the row's
 * stored count by one, refreshes the list and re-enables the button, while failure leaves both the
 * re-enable and a toast to the UI thread.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;

class ReduceCallback implements TaskCallback {
	final CartDecreaseListener listener;
	private final int position;
	private final View view;

	ReduceCallback(CartDecreaseListener listener, int position, View view) {
		this.listener = listener;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onSuccess() {
		// Counting down from "1" stores "0", because no floor is applied here.
		String count = String.valueOf(Integer.valueOf(listener.adapter.cartItems.get(position).get("count")) - 1);
		listener.adapter.cartItems.get(position).put("count", count);
		listener.adapter.notifyDataSetChanged();
		view.setClickable(true);
		listener.adapter.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		AppState.currentActivity.runOnUiThread(new ReduceFailureRunnable(this, view));
	}
}
