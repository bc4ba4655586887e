package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh on the first tab reloads attributes, goods and shop info.
 */
final class TopRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	
	final HomeActivity.TabPagerAdapter listener;

	   TopRefreshListener(HomeActivity.TabPagerAdapter listener) {
		   
		      this.listener = listener;
		      
		   }

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		//请求属性消息
		if (!listener.activity.attrRequested) {
			listener.activity.attrRequested = true;
			listener.activity.requestAttr(AppConfig.uid, null, true);
		}
		//请求商品列表
		if (AppState.goodsList != null) {
			listener.activity.requestIndex("", AppConfig.uid, "", "", null, true);
		}
		//请求店面消息
		if (!listener.activity.shopRequested) {
			listener.activity.shopRequested = true;
			listener.activity.requestShop(AppConfig.uid, null, true);
		}
	}

   }
