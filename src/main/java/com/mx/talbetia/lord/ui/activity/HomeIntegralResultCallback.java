/*
 * Handles each page of the points goods list on the home screen, in the same way as the discount
 * callback. It clears integralRequested, which HomeLoadMoreIntegralListener sets before a request,
 * and tracks hasMoreIntegralGoods. It creates an IntegralAdapter over AppState.integralGoodsList
 * once and refreshes it afterwards, then ends the refresh and hides the loading footer. On failure
 * it also shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.IntegralAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.IntegralGoodsListTask;
import com.mx.store6068.R;

class HomeIntegralResultCallback implements TaskCallback {
	final HomeActivity activity;
	private final IntegralGoodsListTask response;
	private final boolean reload;



	HomeIntegralResultCallback(HomeActivity homeActivity, IntegralGoodsListTask response, boolean reload) {
		activity = homeActivity;
		this.response = response;
		this.reload = reload;
	}



	@Override
	public void onComplete() {

		int code = response.resultCode;
		// Cleared before the code check, so the next load-more can start whatever the result was.
		activity.integralRequested = false;
		if (code == 1001) // No more goods, disable load more.
		{
			// While this is false, HomeLoadMoreIntegralListener requests no more pages, until a
			// reload sets it back to true.
			activity.hasMoreIntegralGoods = false;
			this.activity.discountEmptyText.setVisibility(View.VISIBLE);
		} else if (code == 1000) {
			// Only a callback built with reload true turns paging back on. A load-more page keeps
			// the current state.
			if (this.reload) {
				this.activity.hasMoreIntegralGoods = true;
				this.activity.discountEmptyText.setVisibility(View.GONE);
			}
			// The adapter is created once, bound to AppState.integralGoodsList. Later pages rely on
			// that field still holding the same list object.
			if (activity.integralAdapter == null) {
				activity.integralAdapter = new IntegralAdapter(this.activity, AppState.integralGoodsList, "5");
				activity.integralListView.setAdapter(activity.integralAdapter);
			} else {
				activity.integralAdapter.notifyDataSetChanged();
			}

		}
				// Complete refreshing
		activity.integralRefreshView.onRefreshComplete();
		activity.discountLoadingLayout.setVisibility(View.GONE);

		activity.jlistHelper.update(activity.integralContentView, R.id.home_integral, AppState.integralGoodsList,
				1);

	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
				.show();
		this.activity.integralRefreshView.onRefreshComplete();
		this.activity.discountLoadingLayout.setVisibility(View.GONE);
		activity.integralRequested = false;
		activity.jlistHelper.update(activity.integralContentView, R.id.home_integral, AppState.integralGoodsList,
				1);
	}
}
