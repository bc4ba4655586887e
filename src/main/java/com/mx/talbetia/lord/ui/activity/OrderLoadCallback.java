/*
 * Updates the order list after an OrderListTask finishes. It clears isLoading so paging can
 * continue, binds or refreshes an OrderAdapter over the shared AppState.orderList, and shows the
 * empty views when nothing came back. Code 1001 and failures also clear isFirstLoad, which stops
 * OrderListScrollListener from asking for more pages.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.OrderAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.OrderListTask;
import com.mx.store6068.R;

class OrderLoadCallback implements TaskCallback {

	final MyOrderActivity activity;

	OrderLoadCallback(MyOrderActivity myOrderActivity, OrderListTask result) {
		activity = myOrderActivity;
		this.result = result;
	}
	private final OrderListTask result;
	@Override
	public void onSuccess() {
		activity.isLoading = false;
		if (result.resultCode == 1000) {
			// The adapter is created only on the first result; after that it is only told to
			// refresh and is never rebuilt here.
			if (activity.orderAdapter == null) {
				activity.orderAdapter = new OrderAdapter(activity,
						AppState.orderList);
				activity.orderList.setAdapter(activity.orderAdapter);
			} else {
				activity.orderAdapter.notifyDataSetChanged();
			}
		} else if (result.resultCode == 1001) {
			activity.isFirstLoad = false;
			activity.noGoods.setVisibility(View.VISIBLE);
		}
		// noOrder is shown whenever the shared list is null or empty, whatever the result code.
		if (AppState.orderList == null
				|| AppState.orderList.size() == 0) {
			activity.noOrder.setVisibility(View.VISIBLE);
		}
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		activity.isFirstLoad = false;
		activity.isLoading = false;
		activity.noGoods.setVisibility(View.VISIBLE);	
		activity.loadingLayout.setVisibility(View.GONE);
		new LoadFailureHelper().update(null, R.id.my_order_layout, AppState.orderList, 1);
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
