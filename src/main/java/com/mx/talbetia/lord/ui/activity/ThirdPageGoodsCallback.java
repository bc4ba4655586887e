/*
 * Handles an attribute goods page for CommonGoodsListActivity. Both outcomes clear requesting and
 * hide the loading footer before anything else, so GoodsListScrollListener may request again; code
 * 1000 shows AppState.thirdPageGoods and code 1001 ends paging.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.GoodsAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.ThirdPageGoodsTask;
import com.mx.store6068.R;

// 获取属性商品列表回调
class ThirdPageGoodsCallback implements TaskCallback {
	final CommonGoodsListActivity activity;
	private final ThirdPageGoodsTask response;

	ThirdPageGoodsCallback(CommonGoodsListActivity activity,
			ThirdPageGoodsTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		this.activity.requesting = false;
		this.activity.loadingLayout.setVisibility(View.GONE);
		if (this.response.resultCode == 1000) {
			// Only the first page builds the adapter over AppState.thirdPageGoods; later pages
			// notify it and scroll 90 pixels over 500 ms.
			if (this.activity.adapter == null) {
				this.activity.adapter = new GoodsAdapter(
						this.activity, AppState.thirdPageGoods);
				this.activity.goodsListView.setAdapter(this.activity.adapter);
			} else {
				this.activity.adapter.notifyDataSetChanged();
				this.activity.goodsListView.smoothScrollBy(90, 500);
			}
		} else if (this.response.resultCode == 1001) {
			// Setting initial to false blocks further paging; after the no-more-data toast, the
			// no-goods view shows only when nothing was loaded at all.
			this.activity.initial = false;
			Toast.makeText(this.activity,
					this.activity.getResources().getString(R.string.nomore_data), Toast.LENGTH_SHORT).show();
			if (AppState.thirdPageGoods == null) {
				this.activity.noGoods.setVisibility(View.VISIBLE);
			}
			this.activity.noGoodsText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		// Failure clears requesting too, so the next scroll to the bottom can retry.
		this.activity.requesting = false;
		this.activity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

	}
}
