/*
 * Pull-to-refresh handler that asks the home activity for a fresh list through requestDgList, with
 * empty paging arguments and the refresh flag set to true.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

final class BottomRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	
	final HomeActivity.TabPagerAdapter pagerAdapter;

	   BottomRefreshListener(HomeActivity.TabPagerAdapter pagerAdapter) {
		   
		      this.pagerAdapter = pagerAdapter;
		      
		   }

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		pagerAdapter.activity.requestDgList("", AppConfig.uid, "", "", null, true);
	}

   }
