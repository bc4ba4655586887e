/*
 * Pages CommonGoodsListActivity: when scrolling stops with the last row visible, it asks for the
 * next page from the source picked by activity.from, where 0 calls loadCategory, 1 searchGoods and
 * 2 loadAttributes. The requesting flag, set here and cleared by the page callbacks, keeps to one
 * request at a time, and initial false stops paging.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

// 滚动到底部时加载下一页
class GoodsListScrollListener implements AbsListView.OnScrollListener {
	final CommonGoodsListActivity activity;

	GoodsListScrollListener(CommonGoodsListActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() - 1 is the last position; e.g. with 20 rows, row 19 must be visible.
		if ((scrollState == SCROLL_STATE_IDLE)
				&& (view.getLastVisiblePosition() == view.getCount() - 1)
				&& (this.activity.initial) && (!this.activity.requesting)) {
			if (this.activity.from == 0) {
				// Fewer than 10 loaded items sends no request; e.g. 7 items return here, while 10
				// or more go on.
				if ((AppState.firstPageGoods == null)
						|| (AppState.firstPageGoods.size() < 10))
					return;
				this.activity.loadingLayout.setVisibility(View.VISIBLE);
				this.activity.goodsListView.smoothScrollBy(90, 500);
				this.activity.requesting = true;
				// The id of the last loaded item is passed with "DOWN" for the next page.
				this.activity.loadCategory(AppState.firstPageGoods
						.get(-1 + AppState.firstPageGoods.size()).get("id")
						.toString(), this.activity.cid, AppConfig.uid,
						"DOWN", null, null);
			} else if (this.activity.from == 1) {
				if ((AppState.secondPageGoods == null)
						|| (AppState.secondPageGoods.size() < 10))
					return;
				this.activity.loadingLayout.setVisibility(View.VISIBLE);
				this.activity.goodsListView.smoothScrollBy(90, 500);
				this.activity.requesting = true;
				this.activity.searchGoods(AppState.secondPageGoods
						.get(-1 + AppState.secondPageGoods.size()).get("id")
						.toString(), this.activity.searchWord, AppConfig.uid,
						"DOWN", null, null);
			} else if (this.activity.from == 2) {
				if ((AppState.thirdPageGoods == null)
						|| (AppState.thirdPageGoods.size() < 10))
					return;
				this.activity.loadingLayout.setVisibility(View.VISIBLE);
				this.activity.goodsListView.smoothScrollBy(90, 500);
				this.activity.requesting = true;
				this.activity.loadAttributes(AppState.thirdPageGoods
						.get(-1 + AppState.thirdPageGoods.size()).get("id")
						.toString(), this.activity.attr, "DOWN", null, null);
			}
		}
	}
}
