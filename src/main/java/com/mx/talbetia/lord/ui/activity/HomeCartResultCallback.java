/*
 * Applies the result of a cart list request to the home screen's cart tab. Code 1000 shows the
 * list, edit button and bottom bar, marks every row of AppState.cartGoodsList as checked and
 * selected, binds a new ShoppingCarAdapter and posts message 0 to the activity's shopCartHandler.
 * Code 1001 and a failed request show the empty layout instead.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.adapter.ShoppingCarAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.CartListTask;
import com.mx.store6068.R;

class HomeCartResultCallback implements TaskCallback {
	final HomeActivity activity;
	private final CartListTask response;



	HomeCartResultCallback(HomeActivity homeActivity, CartListTask response) {
		activity = homeActivity;
		this.response = response;
	}



	@Override
	public void onComplete() {
		int code = response.resultCode;
		if (code == 1000) {
			this.activity.cartEditButton.setVisibility(View.VISIBLE);
			this.activity.cartBottomLayout.setVisibility(View.VISIBLE);
			this.activity.cartListView.setVisibility(View.VISIBLE);
			this.activity.cartEmptyLayout.setVisibility(View.GONE);

			// Row index i becomes key "i" in cartChecked and both key and value in
			// selectedCartItems, so three rows give "0", "1" and "2" in each map.
			for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
				AppState.cartChecked.put(String.valueOf(i), true);
				AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
			}

			this.activity.cartAdapter = new ShoppingCarAdapter(this.activity, AppState.cartGoodsList,
					this.activity.pendingIds, this.activity.shopCartHandler);
			this.activity.cartListView.setAdapter(this.activity.cartAdapter);
			// Sent after the maps are filled, so the totals message finds every row selected and
			// the select-all box ends up checked.
			this.activity.shopCartHandler.sendEmptyMessage(0);
			} else if (code == 1001) {
			this.activity.cartEditButton.setVisibility(View.GONE);
			this.activity.cartBottomLayout.setVisibility(View.GONE);
			this.activity.cartListView.setVisibility(View.GONE);
			this.activity.cartEmptyLayout.setVisibility(View.VISIBLE);
			// This empties the list in place, so every holder of AppState.cartGoodsList sees it as
			// empty.
			AppState.cartGoodsList.removeAll(AppState.cartGoodsList);
		}
	}

	@Override
	public void onFailure() {
		new LoadFailureHelper().update(null, R.id.shop_car_layout, AppState.cartGoodsList, 1);
		this.activity.cartEditButton.setVisibility(View.GONE);
		this.activity.cartBottomLayout.setVisibility(View.GONE);
		this.activity.cartListView.setVisibility(View.GONE);
		this.activity.cartEmptyLayout.setVisibility(View.VISIBLE);
	}

}
