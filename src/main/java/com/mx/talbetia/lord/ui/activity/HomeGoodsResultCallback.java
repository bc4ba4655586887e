/*
 * Handles each page of the discount goods list on the home screen. On any result it clears
 * discountRequested, which HomeLoadMoreGoodsListener sets before asking for a page. It tracks
 * whether more pages exist, creates the adapter over AppState.discountGoodsList or refreshes it,
 * and then ends the pull-to-refresh and hides the loading footer. On failure it shows a toast and
 * ends the same way.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.GoodsAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.DiscountGoodsListTask;
import com.mx.store6068.R;

class HomeGoodsResultCallback implements TaskCallback {
	final HomeActivity activity;
	private final DiscountGoodsListTask response;
	private final boolean reload;



	HomeGoodsResultCallback(HomeActivity homeActivity, DiscountGoodsListTask response, boolean reload) {
		activity = homeActivity;
		this.response = response;
		this.reload = reload;
	}

	@Override
	public void onComplete() {
		int code = response.resultCode;
		// Cleared before the code check, so the next scroll to the bottom can request a page
		// whatever this result was.
		activity.discountRequested = false;
		// Turning hasMoreDiscountGoods off stops HomeLoadMoreGoodsListener from asking for more
		// until a reload turns it back on.
		if (code == 1001) // No more goods, disable load more.
		{
			activity.hasMoreDiscountGoods = false;
			this.activity.discountEmptyText.setVisibility(View.VISIBLE);
		} else if (code == 1000) {
			// A reload re-enables paging and hides the empty text, undoing an earlier 1001. A
			// load-more page leaves both as they are.
			if (this.reload) {
				this.activity.hasMoreDiscountGoods = true;
				this.activity.discountEmptyText.setVisibility(View.GONE);
			}
			// The adapter is created once, bound to AppState.discountGoodsList. Later pages appear through
			// notifyDataSetChanged only while that field still holds the same list object.
			if (activity.discountAdapter == null) {
				activity.discountAdapter = new GoodsAdapter(this.activity, AppState.discountGoodsList);
				activity.oldGoodsListView.setAdapter(activity.discountAdapter);
			} else {
				activity.discountAdapter.notifyDataSetChanged();
			}
		}
				// Complete refreshing
		activity.discountRefreshView.onRefreshComplete();
		activity.discountLoadingLayout.setVisibility(View.GONE);

		activity.dgListHelper.update(activity.discountContentView, R.id.home_discount, AppState.discountGoodsList,
				1);

	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT)
				.show();
		this.activity.discountRefreshView.onRefreshComplete();
		this.activity.discountLoadingLayout.setVisibility(View.GONE);
		activity.discountRequested = false;
		activity.dgListHelper.update(activity.discountContentView, R.id.home_discount, AppState.discountGoodsList,
				1);
	}
}
