package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

/**
 * Switches the cart between two modes. The marker strings "but_List" and "no_but_List" in
 * pendingIds record the mode, and exactly one of them is present after each click.
 */
class HomeEditToggleListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeEditToggleListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.pendingIds.contains("but_List")) {
			this.activity.cartEditText.setText(activity.getResources().getString(R.string.the_editor));
			this.activity.cartBottomLayout.setVisibility(View.VISIBLE);
			// The cart adapter shares pendingIds, so it sees the new marker on the
			// notifyDataSetChanged at the end.
			this.activity.pendingIds.add("no_but_List");
			this.activity.pendingIds.remove("but_List");

			// Entering this mode selects every row. Keys and values are both the row index as a
			// string. The maps are emptied first, so only the rows now in the cart are selected.
			AppState.cartChecked.clear();
			AppState.selectedCartItems.clear();
			for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
				AppState.cartChecked.put(String.valueOf(i), true);
				AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
			}
			this.activity.selectAllCheckBox.setChecked(true);
			// Message 0 makes shopCartHandler recompute the totals and the select-all state.
			this.activity.shopCartHandler.sendEmptyMessage(0);

		} else {
			this.activity.cartEditText.setText(activity.getResources().getString(R.string.the_confirm));
			this.activity.cartBottomLayout.setVisibility(View.GONE);
			this.activity.pendingIds.add("but_List");
			this.activity.pendingIds.remove("no_but_List");
		}
		this.activity.cartAdapter.notifyDataSetChanged();
	}
}
