/*
 * Tapping a cart row's quantity text parses its current number and passes it, with the row
 * position, to the adapter's number dialog.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.widget.TextView;

class QuantityClickListener implements View.OnClickListener {
	final ShoppingCarAdapter adapter;
	private final int position;

	QuantityClickListener(ShoppingCarAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int number = Integer.valueOf(((TextView) v).getText().toString());
		adapter.showNumberDialog(number, position);
	}
}
