/*
 * A row click listener for the order-check list; it keeps the adapter, and its onClick does
 * nothing.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;

class OrderCheckItemClickListener implements View.OnClickListener {
	final OrderCheckAdapter adapter;

	OrderCheckItemClickListener(OrderCheckAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
