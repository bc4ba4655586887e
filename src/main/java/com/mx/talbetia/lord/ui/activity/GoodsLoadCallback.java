/*
 * Ends an index goods request on the home page. The callback handles both a refresh and a
 * load-more. On success it stops the pull-to-refresh spinner, creates or updates the adapter over
 * the shared AppState.goodsList, and clears listRequested so GoodsScrollListener may ask again. A
 * 1001 result is routed to onFailure, which marks that there are no more goods. Both paths hide
 * the load-more row and run indexHelper on the goods layout.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.GoodsAdapter;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.IndexGoodsListTask;
import com.mx.store6068.R;

final class GoodsLoadCallback implements TaskCallback {
	
	final HomeActivity activity;

	   GoodsLoadCallback(HomeActivity activity, boolean refresh, IndexGoodsListTask response) {
		   
		      this.activity = activity;
		      // true for a pull-to-refresh, false for a load-more page.
		      this.refresh = refresh;
		      this.response = response;
		      
		   }
	
	private final boolean refresh;
	private final IndexGoodsListTask response;

	@Override
	public void onSuccess() {
		// IndexGoodsListTask ends normally with code 1001 when no more goods came; that case is
		// handled in onFailure.
		if (response.resultCode == 1001) {
			onFailure();
			return;
		}
		activity.mainRefreshView.onRefreshComplete();
		//初始化列表适配器
		if (activity.goodsAdapter == null) {
			// The adapter wraps AppState.goodsList itself, so later loads only need
			// notifyDataSetChanged to show changed contents.
			activity.goodsAdapter = new GoodsAdapter(activity, AppState.goodsList);
			activity.goodsListView.setAdapter(activity.goodsAdapter);
		} else {
			//判断是否为刷新并刷新数据
			if (refresh) {
				activity.requestMessages();
				// After a refresh, paging starts over, so a 1001 from an earlier load-more no
				// longer blocks scrolling.
				activity.hasMoreGoods = true;
				activity.homeEmptyText.setVisibility(View.GONE);
				//隐藏返回顶部按钮
				if (activity.returnToTopButton.getVisibility() == View.VISIBLE) {
					// Fades the return-to-top button out, since a refreshed list starts again from
					// the top.
					activity.animateAlphaOut();
				}
				activity.goodsAdapter.notifyDataSetChanged();
			} else {
				activity.goodsAdapter.notifyDataSetChanged();
			}
		} 
		//请求产品列表完毕
		activity.listRequested = false;
		//隐藏加载更多
		activity.homeLoadingLayout.setVisibility(View.GONE);
		//产品列表容错请求
		activity.indexHelper.update(activity.homePageView, R.id.home_goods_lay, AppState.goodsList, 1);
	}

	@Override
	public void onFailure() {
		activity.mainRefreshView.onRefreshComplete();
		if (response.resultCode == 1001) {
        	// 1001 stops GoodsScrollListener from asking for more pages until a refresh resets
        	// hasMoreGoods, and the empty-text row shows instead.
        	activity.hasMoreGoods = false;
        	activity.homeEmptyText.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
		//请求产品列表完毕
		activity.listRequested = false;
		//产品列表容错请求
		activity.indexHelper.update(activity.homePageView, R.id.home_goods_lay, AppState.goodsList, 1);
		//隐藏加载更多
		activity.homeLoadingLayout.setVisibility(View.GONE);
	}


   }
