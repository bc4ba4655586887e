/*
 * Shows a list of strings in type_list_item rows, one string per row. The constructor's mode
 * decides once per newly inflated row whether the icon shows: 0 makes it visible, 1 makes it gone,
 * and other values leave the layout's setting. Each bind gives the name fresh layout params and
 * sets its text from HtmlUtil.toText. The inflater comes from AppState.currentActivity, so that
 * activity must be set when the adapter is made.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.store6068.R;

import java.util.List;

/**
 * Lists plain strings (the search history) in type rows, shown as text with HTML markup stripped.
 */
public class TypeListAdapter extends BaseAdapter {

	private List<String> items;

	private LayoutInflater inflater = null;

	private int mode;// 控制图标
	public static class ViewHolder {
		public TextView typeName;
		public RelativeLayout typeLayout;
		public ImageView image;
	}

	public TypeListAdapter(List<String> items, int mode) {
		this.items = items;
		this.inflater = (LayoutInflater) AppState.currentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int selectedIndex;

	public void setSelectedIndex(int position) {
		this.selectedIndex = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.type_list_item, null);
			holder.typeName = (TextView) convertView
					.findViewById(R.id.type_name);
			holder.typeLayout = (RelativeLayout) convertView
					.findViewById(R.id.type_lay);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			// Mode is applied only to newly inflated rows; recycled rows keep their icon state,
			// which stays correct because mode never changes after the constructor.
			switch (mode) {
			case 0: {
				holder.image.setVisibility(View.VISIBLE);
				break;
			}
			case 1:
				holder.image.setVisibility(View.GONE);
				break;
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("adapter", position + "");

		// 根据position从存储相关信息的对象取出信息，设置到控件中

		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 10 margin is in pixels, not dp, while the height is 45 dp converted with the
		// activity's display metrics; at density 2.0 that gives 90 px.
		params.setMargins(10, 0, 0, 0);
		holder.typeName.setLayoutParams(params);
		params.height = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, AppState.currentActivity
						.getResources().getDisplayMetrics()));
		holder.typeName.setLayoutParams(params);
		holder.typeName.setText(HtmlUtil.toText(this.items.get(position)));

		return convertView;
	}

}
