/*
 * A click listener for checkout rows whose handler does nothing, so taps have no effect.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final CheckoutGoodsAdapter adapter;

	EmptyClickListener(CheckoutGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
