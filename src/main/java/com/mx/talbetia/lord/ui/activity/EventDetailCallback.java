/*
 * Fills EventActivity from an EventDetailTask's result map: the goods list and its header, the
 * title, time, picture and body text, and the share fields. It writes straight into the activity's
 * fields and views, so it must run on the UI thread. A success callback with any code other than
 * 1000 changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.EventGoodsAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.EventDetailTask;
import com.mx.store6068.R;

import java.util.ArrayList;

// 获取活动详情回调
class EventDetailCallback implements TaskCallback {
	final EventActivity activity;
	private final EventDetailTask result;

	EventDetailCallback(EventActivity activity, EventDetailTask task) {
		this.activity = activity;
		this.result = task;
	}

	@Override
	public void onSuccess() {
		if (this.result.resultCode == 1000) {
			this.activity.eventData = this.result.result;
			// The "good" list is read only from a non-empty map; otherwise eventDataList keeps
			// whatever it held before.
			if ((this.activity.eventData != null)
					&& (this.activity.eventData.size() != 0)
					&& (!this.activity.eventData.equals("")))
				this.activity.eventDataList = ((ArrayList) this.activity.eventData
						.get("good"));
			// With no goods the divider and goods heading are hidden, and a later result that has
			// goods shows them again.
			if ((this.activity.eventDataList == null)
					|| (this.activity.eventDataList.size() == 0)
					|| (this.activity.eventDataList.equals(""))) {
				this.activity.theLine.setVisibility(View.GONE);
				this.activity.eventGoodsTitle
						.setVisibility(View.GONE);
			} else {
				this.activity.theLine.setVisibility(View.VISIBLE);
				this.activity.eventGoodsTitle
						.setVisibility(View.VISIBLE);
			}
			// The first result creates the adapter and attaches it to the list; later results only
			// call notifyDataSetChanged on it.
			if (this.activity.adapter == null) {
				this.activity.adapter = new EventGoodsAdapter(
						this.activity, this.activity.eventDataList);
				this.activity.eventGoodsList.setAdapter(this.activity.adapter);
			} else {
				this.activity.adapter.notifyDataSetChanged();
			}
			if ((this.activity.eventData != null)
					&& (this.activity.eventData.size() != 0)
					&& (this.activity.eventData.get("title") != null)
					&& (this.activity.eventData.get("title").toString()
							.length() != 0))
				this.activity.eventTitle
						.setText(HtmlUtil.fromHtml(this.activity.eventData
								.get("title").toString()));
			if ((this.activity.eventData != null)
					&& (this.activity.eventData.size() != 0)
					&& (this.activity.eventData.get("addtime") != null)
					&& (this.activity.eventData.get("addtime").toString()
							.length() != 0))
				this.activity.eventTime.setText(this.activity.eventData.get(
						"addtime").toString());
			// str stays empty when there is no picture; loadImage still runs with it, and that
			// empty value later makes shareContent fall back to the share URL.
			String str = "";
			if ((this.activity.eventData != null)
					&& (this.activity.eventData.size() != 0)
					&& (this.activity.eventData.get("picture") != null)
					&& (this.activity.eventData.get("picture").toString()
							.length() != 0)) {
				str = this.activity.eventData.get("picture").toString();
				this.activity.shareContent = this.activity.eventData.get(
						"picture").toString();
			}
			this.activity.loadImage(str, this.activity.eventImage,
					ImageView.ScaleType.FIT_CENTER);
			if ((this.activity.eventData != null)
					&& (this.activity.eventData.size() != 0)
					&& (this.activity.eventData.get("info") != null)
					&& (this.activity.eventData.get("info").toString()
							.length() != 0)) {
				this.activity.eventContent.setText(HtmlUtil
						.fromHtml(this.activity.eventData.get("info").toString()));
				// The share title is the raw info text, before HTML conversion, cut to 30
				// characters plus "..."; e.g. 45 characters give a 33-character title, and 30 or
				// fewer are kept whole.
				if (this.activity.eventData.get("info").toString().length() > 30) {
					this.activity.shareTitle = (this.activity.eventData.get(
							"info").toString().substring(0, 30) + "...");

				} else {
					this.activity.shareTitle = this.activity.eventData.get(
							"info").toString();

				}
			} else {
				this.activity.shareTitle = "";
			}
			// shareUrl is ServerUrls.twoCodeUrl followed by the uid on each code-1000 result.
			this.activity.shareUrl = (ServerUrls.twoCodeUrl + AppConfig.uid);
			if ((str == null) || (str.equals("")))
				this.activity.shareContent = (ServerUrls.twoCodeUrl + AppConfig.uid);
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
