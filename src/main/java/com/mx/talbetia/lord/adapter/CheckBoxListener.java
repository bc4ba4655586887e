/*
 * Keeps two shared selection maps in step with a cart row's checkbox: cartChecked is keyed by the
 * checkbox tag, while selectedCartItems maps the row position to that tag and drops the entry on
 * uncheck.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.mx.talbetia.lord.config.AppState;

class CheckBoxListener implements View.OnClickListener {
	final ShoppingCarAdapter adapter;
	private final CheckBox checkBox;
	private final int position;

	CheckBoxListener(ShoppingCarAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			AppState.cartChecked.put(String.valueOf(checkBox.getTag()), true);
			AppState.selectedCartItems.put(String.valueOf(position), String.valueOf(checkBox.getTag()));
		} else {
			AppState.cartChecked.put(String.valueOf(checkBox.getTag()), false);
			AppState.selectedCartItems.remove(String.valueOf(position));
		}
		// Sent in both branches, so the handler is told of every toggle, checked or not.
		adapter.handler.sendEmptyMessage(0);
	}
}
