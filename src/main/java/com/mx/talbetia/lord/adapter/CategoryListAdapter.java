/*
 * Shows category rows from a list of maps, highlighting one row by index and drawing every other
 * row with the orange selector drawable. The highlight index lives only in this adapter: the
 * caller sets it with setSelectedPosition and must then make the list rebind. The type passed at
 * construction affects only the icon's visibility.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.talbetia.lord.config.AppState;

import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * Lists categories by their "name" value and highlights the row set through setSelectedPosition.
 */
public class CategoryListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Values are Object, so "name" is converted with toString before HtmlUtil.format is applied.
	 */
	private ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> items;

	/**
	 * Fixed for the adapter's life; any value other than 0 leaves the icon at the visibility set
	 * in the layout.
	 */
	private int type;

	/**
	 * An int field starts at 0, so the first row is highlighted until a position is set.
	 */
	private int selectedPosition;

	public static class TypeHolder {
		public TextView name;
		public RelativeLayout layout;
		public ImageView icon;
	}

	public CategoryListAdapter(ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> items, int type) {
		this.items = items;
		// AppState.currentActivity must be set before construction.
		this.inflater = (LayoutInflater) AppState.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
	}

	public int getCount() {

		// A null list counts as empty.
		return (items != null ? items.size() : 0);
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index and does not notify, so the new highlight appears after the list
	 * rebinds, for example through notifyDataSetChanged. A value outside 0 to getCount() minus 1
	 * highlights no row.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TypeHolder holder;

		if (convertView == null) {
			holder = new TypeHolder();
			convertView = inflater.inflate(R.layout.type_list_item, null);
			holder.name = convertView.findViewById(R.id.type_name);
			holder.layout = convertView.findViewById(R.id.type_lay);
			holder.icon = convertView.findViewById(R.id.image);
			// Only type 0 shows the icon. This is set once, when the row is first inflated.
			switch (type) {
			case 0:
				holder.icon.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder) convertView.getTag();
		}
		// Both branches set the background because recycled rows keep the previous one.
		if (selectedPosition == position) {
			holder.layout.setBackgroundColor(AppState.currentActivity.getResources().getColor(R.color.light_gray2));
		} else {
			holder.layout.setBackgroundResource(R.drawable.my_list_selector_orange);
		}

		// Logs each bound position under the tag "adapter".
		Log.i("adapter", (position + ""));

		// Every item needs a non-null "name", or toString throws.
		holder.name.setText(HtmlUtil.format(items.get(position).get("name").toString()));

		return convertView;
	}
}
