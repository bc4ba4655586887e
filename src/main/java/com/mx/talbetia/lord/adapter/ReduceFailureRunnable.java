/*
 * Runs on the UI thread after a failed reduce request, making the disabled minus button clickable
 * again and showing the reduce_failure toast.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.widget.Toast;

import com.mx.store6068.R;

class ReduceFailureRunnable implements Runnable {
	final ReduceCallback parent;
	private final View view;

	ReduceFailureRunnable(ReduceCallback parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
		Toast.makeText(parent.listener.adapter.context, parent.listener.adapter.context.getResources().getString(R.string.reduce_failure), Toast.LENGTH_SHORT).show();
	}
}
