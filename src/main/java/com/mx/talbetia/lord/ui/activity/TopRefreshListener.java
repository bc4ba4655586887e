/*
 * Pull-to-refresh for the home page. It starts up to three requests. Picture and shop requests are
 * sent only if their flags are clear; the flags are set here and cleared by PictureCallback and
 * BannerCallback. The goods list is refreshed only after it has been loaded once.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

final class TopRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	
	final HomeActivity.TabPagerAdapter adapter;

	   TopRefreshListener(HomeActivity.TabPagerAdapter adapter) {
		   
		      this.adapter = adapter;
		      
		   }

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		//请求属性消息
		if (!adapter.activity.attrRequested) {
			adapter.activity.attrRequested = true;
			adapter.activity.requestAttr(AppConfig.uid, null, true);
		}
		//请求商品列表
		if (AppState.goodsList != null) {
			// Empty id and direction mean a refresh from the start, not a page after an anchor.
			adapter.activity.requestIndex("", AppConfig.uid, "", "", null, true);
		}
		//请求店面消息
		if (!adapter.activity.shopRequested) {
			adapter.activity.shopRequested = true;
			adapter.activity.requestShop(AppConfig.uid, null, true);
		}
	}

   }
