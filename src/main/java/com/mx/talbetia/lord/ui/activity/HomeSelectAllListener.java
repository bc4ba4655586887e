/*
 * Applies the select-all box to every cart row, then posts a totals message and redraws the list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import com.mx.talbetia.lord.config.AppState;

class HomeSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final HomeActivity activity;

	HomeSelectAllListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			for (int i = 0; i < AppState.cartGoodsList.size(); i++) {

				AppState.cartChecked.put(String.valueOf(i), true);
				AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
			}
		} else if (!AppState.cartChecked.containsValue(false)) {
			for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
				AppState.cartChecked.put(String.valueOf(i), false);
			}
			AppState.selectedCartItems.clear();

		}

		this.activity.shopCartHandler.sendEmptyMessage(0);
		this.activity.cartAdapter.notifyDataSetChanged();
	}
}
