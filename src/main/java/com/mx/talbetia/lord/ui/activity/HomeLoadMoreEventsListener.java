/*
 * Asks HomeActivity for the next page of home events once the list comes to rest at its bottom. It
 * relies on the eventRequested and hasMoreEvents flags, which HomeEventsResultCallback resets when
 * the result arrives.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;

/**
 * Listview滑动监听接口，滑动到底部自动加载更多
 */
class HomeLoadMoreEventsListener implements OnScrollListener {

	HomeLoadMoreEventsListener(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More loads only when scrolling stops with the last row visible, a page has loaded and no
		// request is pending. eventRequested is set first so repeated idle events send nothing
		// more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& AppState.eventList != null && activity.hasMoreEvents && !activity.eventRequested) {
			activity.eventRequested = true;
			// Example: with 20 rows, getCount() is 20, so the load starts only when the last
			// visible position is 19.
			activity.eventLoadingLayout.setVisibility(View.VISIBLE);
			// The id of the last loaded event is the paging cursor, with direction DOWN. This
			// assumes eventList is not empty.
			activity.requestActivity(AppState.eventList
					.get(AppState.eventList.size() - 1).get("id").toString(),
					AppConfig.uid, null, "DOWN", null, false);
		}
	}

	/**
	 * Left empty, so the check runs only when the scroll state changes, not on every scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
