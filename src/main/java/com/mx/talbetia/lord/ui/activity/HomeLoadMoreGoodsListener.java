/*
 * Requests the next page of discount goods when the list stops scrolling with its last row
 * visible.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

class HomeLoadMoreGoodsListener implements AbsListView.OnScrollListener {
	final HomeActivity activity;

	HomeLoadMoreGoodsListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four must hold: scrolling is idle, the last row is visible, at least 10 goods are
		// loaded with more expected, and no request is in flight. The flag is set before the
		// request, and HomeGoodsResultCallback clears it on completion or failure.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (view.getLastVisiblePosition() == view.getCount() - 1)
				&& ((AppState.discountGoodsList != null && AppState.discountGoodsList.size() >= 10) && this.activity.hasMoreDiscountGoods)
				&& !activity.discountRequested) {
			activity.discountRequested = true;
			this.activity.discountLoadingLayout.setVisibility(View.VISIBLE);
			activity.oldGoodsListView.smoothScrollBy(90, 500);
			this.activity.requestDgList(
					AppState.discountGoodsList.get(AppState.discountGoodsList.size() - 1).get("id"), AppConfig.uid, "DOWN",
					null, null, false);

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
