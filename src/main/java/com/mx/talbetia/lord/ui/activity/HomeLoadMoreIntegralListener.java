/*
 * Requests the next page of points goods when its list stops scrolling with the last row visible.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

class HomeLoadMoreIntegralListener implements AbsListView.OnScrollListener {
	final HomeActivity activity;

	HomeLoadMoreIntegralListener(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four must hold: scrolling is idle, the last row is visible, at least 10 goods are
		// loaded while hasMoreIntegralGoods is true, and integralRequested is false. The flag is
		// set first, so repeated idle events cannot send a second request until
		// HomeIntegralResultCallback clears it.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (view.getLastVisiblePosition() == view.getCount() - 1)
				&& ((AppState.integralGoodsList != null && AppState.integralGoodsList.size() >= 10) && this.activity.hasMoreIntegralGoods)
				&& !activity.integralRequested) {
			activity.integralRequested = true;
			this.activity.discountLoadingLayout.setVisibility(View.VISIBLE);
			activity.integralListView.smoothScrollBy(90, 500);
			this.activity.requestJList(AppState.integralGoodsList.get(AppState.integralGoodsList.size() - 1).get("id").toString(),
					AppConfig.uid, "DOWN", null, null, false);

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
