/*
 * Handles the reply to a cart add request: success bumps the row's stored count by one and
 * refreshes the list, while failure hands off to the UI thread to re-enable the button and show a
 * toast.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;

class AddCallback implements TaskCallback {
	final AddClickListener listener;
	private final int position;
	private final View view;

	AddCallback(AddClickListener listener, int position, View view) {
		this.listener = listener;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onSuccess() {
		// The count is kept as a string, so "3" is parsed, incremented and stored back as "4".
		String count = String.valueOf(Integer.valueOf(listener.adapter.cartItems.get(position).get("count")) + 1);
		listener.adapter.cartItems.get(position).put("count", count);
		listener.adapter.notifyDataSetChanged();
		view.setClickable(true);
		listener.adapter.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure() {
		AppState.currentActivity.runOnUiThread(new AddFailureRunnable(this, view));
	}
}
