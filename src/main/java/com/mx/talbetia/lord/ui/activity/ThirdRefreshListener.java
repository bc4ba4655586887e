/*
 * Pull-to-refresh handler that reloads the home activity's list through requestJList, with empty
 * paging arguments and the refresh flag set to true.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

final class ThirdRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	
	final HomeActivity.TabPagerAdapter adapter;

	   ThirdRefreshListener(HomeActivity.TabPagerAdapter adapter) {
		   
		      this.adapter = adapter;
		      
		   }

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		adapter.activity.requestJList("", AppConfig.uid, "", "", null, true);
	}

   }
