/*
 * Binds event maps into home_event_item rows and opens EventActivity on tap. As in GoodsAdapter,
 * the caller's list is kept as source and rows are drawn from a copy taken in the constructor and
 * in notifyDataSetChanged, so the count and the bound rows always come from one snapshot. No
 * holder is used: the three child views are looked up on every bind.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.EventActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 首页活动列表适配器：活动图片、标题（HTML）和时间，点击进入活动详情（extra id）。
 * 任务在后台线程往共享列表里追加，行只在 notifyDataSetChanged（UI 线程）时取列表的当前内容。
 */
public class HomeEventAdapter extends BaseAdapter {

	Context context;
	ArrayList<LinkedTreeMap<String, Object>> source;
	ArrayList<LinkedTreeMap<String, Object>> events;
	private LayoutInflater inflater;

	public HomeEventAdapter(Context context, ArrayList<LinkedTreeMap<String, Object>> events) {
		this.context = context;
		this.source = events;
		this.events = events != null ? new ArrayList<>(events) : null;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		// The copy is taken before super, so the rebind the notification causes reads the fresh
		// snapshot.
		events = source != null ? new ArrayList<>(source) : null;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events != null ? events.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflation is skipped for recycled views; the findViewById lookups below run on
		// every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_event_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.event_image);
		TextView title = (TextView) convertView.findViewById(R.id.event_title);
		TextView time = (TextView) convertView.findViewById(R.id.event_time);
		final LinkedTreeMap<String, Object> event = events.get(position);
		// The title is parsed as HTML, so tags and entities in it render as formatting rather than
		// literal text.
		title.setText(Html.fromHtml(String.valueOf(event.get("title"))));
		time.setText(event.get("addtime") != null ? event.get("addtime").toString() : "");
		// Clearing first keeps a recycled row from showing the previous event's picture when the
		// new one has none.
		image.setImageDrawable(null);
		if (event.get("picture") != null && event.get("picture").toString().length() != 0) {
			MyApplication.getInstance().imageLoader.displayImage(event.get("picture").toString(), image, MyApplication.getInstance().displayOptions);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewAnimUtil.scale(v, 0.95f);
				Intent intent = new Intent(context, EventActivity.class);
				// Each event needs a non-null "id" when tapped, or toString throws.
				intent.putExtra("id", event.get("id").toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
