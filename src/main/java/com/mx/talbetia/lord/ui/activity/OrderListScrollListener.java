/*
 * Loads the next page of orders when the list comes to rest with its last row visible. It shares
 * the activity's isFirstLoad and isLoading flags with OrderLoadCallback. It asks for the page
 * after the oid of the last order in AppState.orderList, in the DOWN direction.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

class OrderListScrollListener implements AbsListView.OnScrollListener {

	final MyOrderActivity activity;

	OrderListScrollListener(MyOrderActivity myOrderActivity) {
		activity = myOrderActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& AppState.orderList != null
				&& activity.isFirstLoad && !activity.isLoading) {
			// isLoading is set before the request so later idle events cannot start a second load.
			// It is cleared at once when there is no usable last order, because no callback would
			// clear it then.
			activity.isLoading = true;
			activity.loadingLayout.setVisibility(View.VISIBLE);
			if (AppState.orderList.size() == 0
					|| AppState.orderList.get(AppState.orderList.size() - 1) == null
					|| AppState.orderList.get(AppState.orderList.size() - 1).size() == 0
					|| AppState.orderList.get(AppState.orderList.size() - 1).equals("")) {
				activity.isLoading = false;
				activity.loadingLayout.setVisibility(View.GONE);
			} else {
				activity.loadOrders(AppState.orderList
						.get(AppState.orderList.size() - 1).get("oid").toString(),
						AppConfig.uid, "DOWN");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
