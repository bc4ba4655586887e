/*
 * Shows the add_failure toast on the UI thread after a failed quantity-set request, reaching the
 * context through the chain of callback, dialog listener and adapter.
 */
package com.mx.talbetia.lord.adapter;

import android.widget.Toast;

import com.mx.store6068.R;

class QuantityFailureRunnable implements Runnable {
	final QuantitySetCallback parent;

	QuantityFailureRunnable(QuantitySetCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Toast.makeText(parent.listener.adapter.context, parent.listener.adapter.context.getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
	}
}
