/*
 * Applies an EventListTask result to HomeActivity's event list. On code 1000 it creates or
 * refreshes the HomeEventAdapter over AppState.eventList; on any other code it shows the empty
 * text. On every outcome it clears the paging flags it owns, hides the loading row and redraws the
 * event section through eventHelper. It is the other half of HomeLoadMoreEventsListener, which
 * sets eventRequested and shows the loading row before asking for the next page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.HomeEventAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.EventListTask;
import com.mx.store6068.R;

/**
 * Handles the EventListTask result for the home event list.
 */
class HomeEventsResultCallback implements TaskCallback {

	HomeEventsResultCallback(HomeActivity activity, EventListTask response) {
		this.activity = activity;
		this.response = response;
	}

	private final EventListTask response;
	final HomeActivity activity;

	@Override
	public void onSuccess() {
		// Only resultCode 1000 counts as data. Any other code clears hasMoreEvents, which stops scroll
		// paging, and shows the empty text.
		if (response.resultCode == 1000) {
			// 有数据
			activity.hasMoreEvents = true;
			activity.eventEmptyText.setVisibility(View.GONE);
			// The adapter is made once, on the first page. Later pages reuse it, refresh it and
			// scroll the list 90 pixels over 500 ms.
			if (activity.eventAdapter == null) {
				activity.eventAdapter = new HomeEventAdapter(activity, AppState.eventList);
				activity.eventListView.setAdapter(activity.eventAdapter);
			} else {
				activity.eventAdapter.notifyDataSetChanged();
				activity.eventListView.smoothScrollBy(90, 500);
			}
		} else {
			activity.hasMoreEvents = false;
			activity.eventEmptyText.setVisibility(View.VISIBLE);
		}
		// eventRequested is cleared on every outcome so HomeLoadMoreEventsListener can request again.
		activity.eventRequested = false;
		activity.eventLoadingLayout.setVisibility(View.GONE);
		activity.eventHelper.update(activity.eventView, R.id.home_event_lay, AppState.eventList, 1);
	}

	@Override
	public void onFailure() {
		// The toast comes first; the flag and view updates below match the end of onSuccess.
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		// Failure also clears hasMoreEvents, so scrolling loads nothing more until a later result with
		// code 1000.
		activity.hasMoreEvents = false;
		activity.eventRequested = false;
		activity.eventLoadingLayout.setVisibility(View.GONE);
		// The same update call runs on every outcome, so the event section is redrawn even when no
		// new page arrived.
		activity.eventHelper.update(activity.eventView, R.id.home_event_lay, AppState.eventList, 1);
	}

}
