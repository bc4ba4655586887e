/*
 * Runs on the UI thread after a failed add request, re-enabling the plus button that
 * AddClickListener disabled and showing the add_failure toast through the adapter's context.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.widget.Toast;

import com.mx.store6068.R;

class AddFailureRunnable implements Runnable {
	final AddCallback parent;
	private final View view;

	AddFailureRunnable(AddCallback parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		view.setClickable(true);
		Toast.makeText(parent.listener.adapter.context, parent.listener.adapter.context.getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
	}
}
