/*
 * Fills an OrderTrackingPopup from the logistics task's response. It stores the response map in
 * the popup, sets the carrier name and waybill number when present, and inflates one timeline row
 * into logisticsLayout for each entry under "logistics".
 */
package com.mx.talbetia.lord.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.detail.LogisticsTask;
import com.mx.store6068.R;

import java.util.ArrayList;

class LogisticsCallback implements TaskCallback {
	final OrderTrackingPopup popup;
	private final LogisticsTask task;
	private final Activity activity;

	LogisticsCallback(OrderTrackingPopup popup, LogisticsTask task, Activity activity) {
		this.popup = popup;
		this.task = task;
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		// A null or empty response leaves the popup exactly as the layout inflated it.
		if (task.data != null && task.data.size() != 0 && !task.data.equals("")) {

			popup.detailMap = task.data;
			
			if (popup.detailMap != null && !popup.detailMap.equals("")) {
				if (popup.detailMap.get("comname") != null && !popup.detailMap.get("comname").equals("")
						&& popup.detailMap.get("comname").toString().length() != 0) { // 快递名称
					popup.expressText.setText(popup.detailMap.get("comname").toString());
				}
			}

			if (popup.detailMap != null && !popup.detailMap.equals("")) {
				if (popup.detailMap.get("typenu") != null && !popup.detailMap.get("typenu").equals("")
						&& popup.detailMap.get("typenu").toString().length() != 0) { // 运单号码
					popup.orderNumText.setText(popup.detailMap.get("typenu").toString());
				}
			}
			
			if (popup.detailMap != null && !popup.detailMap.equals("")) {
				if (popup.detailMap.get("logistics") != null && !popup.detailMap.get("logistics").equals("")
						&& popup.detailMap.get("logistics").toString().length() != 0) { // 物流信息集合
					// The cast is unchecked. Only the outer ArrayList type is checked at run time,
					// and a wrong element type fails later, at get("context").
					popup.logisticsList = (ArrayList<LinkedTreeMap<String, String>>) (popup.detailMap.get("logistics"));
				}
			}

			if (popup.logisticsList != null && !popup.logisticsList.equals("") && popup.logisticsList.size() != 0) {
				LayoutInflater inflater = activity.getLayoutInflater();
				// Rows are cleared first, so a repeated callback rebuilds the list instead of
				// appending to it.
				popup.logisticsLayout.removeAllViews(); // 清除原层控件
				for (int i = 0; i < popup.logisticsList.size(); i++) {
					View convertView = inflater.inflate(R.layout.logistics_listview_item_child, null);
					ImageView dotImage = (ImageView) convertView.findViewById(R.id.dot_image);
					TextView line = (TextView) convertView.findViewById(R.id.line);
					TextView line2 = (TextView) convertView.findViewById(R.id.line2);
					TextView content = (TextView) convertView.findViewById(R.id.the_content);
					TextView times = (TextView) convertView.findViewById(R.id.the_time);

					// The first entry is highlighted with a white background, the positioning icon
					// and darker text. Its upper connector line is hidden.
					if (i == 0) {
						convertView.setBackgroundResource(R.color.white);
						line.setVisibility(View.INVISIBLE);
						dotImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.positioning_pic));
						content.setTextColor(0xFF201F1F);
						times.setTextColor(0xFF201F1F);
					}
					// The last entry hides its lower line. For example, with 3 entries, row 0
					// hides line, row 2 hides line2 and row 1 keeps both; a single entry hides
					// both lines.
					if (i == popup.logisticsList.size() - 1) {
						line2.setVisibility(View.INVISIBLE);
					}

					// Rows are freshly inflated, so a missing or blank context or time just leaves
					// the text empty.
					if (popup.logisticsList.get(i) != null && !popup.logisticsList.get(i).equals("") && popup.logisticsList.get(i).get("context") != null && !popup.logisticsList.get(i).get("context").equals("")
							&& popup.logisticsList.get(i).get("context").length() != 0) {
						content.setText(popup.logisticsList.get(i).get("context"));
					} else {
						content.setText("");
					}
					if (popup.logisticsList.get(i) != null && !popup.logisticsList.get(i).equals("") && popup.logisticsList.get(i).get("time") != null && !popup.logisticsList.get(i).get("time").equals("")
							&& popup.logisticsList.get(i).get("time").length() != 0) {
						times.setText(popup.logisticsList.get(i).get("time"));
					} else {
						times.setText("");
					}

					popup.logisticsLayout.addView(convertView);
				}
			} 

		}
			

	}

	/**
	 * On failure, nothing is filled in and the popup keeps its layout defaults.
	 */
	@Override
	public void onFailure() {
	}
	
	
}
