/*
 * Draws the order detail screen from a LogisticsTask reply. The reply's data map is split into
 * order, address and goods entries stored on the activity. Each view is then filled only when its
 * field is present and non-empty, so a missing field leaves the earlier text in place. Amounts are
 * parsed from strings, and the goods price is derived as sum minus freight. The goods list is
 * given the summed height of its rows so every row is laid out. A failed task only shows a
 * message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.adapter.OrderCheckAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.detail.LogisticsTask;
import com.mx.store6068.R;

import java.util.ArrayList;

class OrderDetailCallback implements TaskCallback {

	final MyOrderDetailActivity activity;

	OrderDetailCallback(MyOrderDetailActivity myOrderDetailActivity, LogisticsTask result) {
		activity = myOrderDetailActivity;
		this.result = result;
	}
	
	private final LogisticsTask result;

	@Override
	public void onSuccess() {
		// Each section is replaced only when present; an absent one keeps the activity's previous
		// value, which may be null. The casts assume Gson parsed objects into LinkedTreeMap and
		// arrays into ArrayList.
		if (result.data != null
				&& result.data.size() != 0
				&& result.data.get("order") != null
				&& !result.data.get("order").equals("")) {
			activity.orderInfo = (LinkedTreeMap) result.data
					.get("order");
		}
		if (result.data != null
				&& result.data.size() != 0
				&& result.data.get("address") != null
				&& !result.data.get("address").equals("")) {
			activity.orderAddress = (LinkedTreeMap) result.data
					.get("address");
		}
		if (result.data != null
				&& result.data.size() != 0
				&& result.data.get("goods") != null
				&& !result.data.get("goods").equals("")) {
			activity.orderItems = (ArrayList) result.data
					.get("goods");
		}
		// 收货人信息
		if (activity.orderAddress != null
				&& activity.orderAddress.size() != 0
				&& activity.orderAddress.get("receiver") != null
				&& ((String) activity.orderAddress
						.get("receiver")).length() != 0) {
			// The leading tab indents the name. Every field is cast to String, so a value that
			// Gson parsed as a number would throw ClassCastException.
			activity.nameView.setText("\t"
					+ (String) activity.orderAddress
							.get("receiver"));
		}
		if (activity.orderAddress != null
				&& activity.orderAddress.size() != 0
				&& activity.orderAddress.get("phone") != null
				&& ((String) activity.orderAddress.get("phone"))
						.length() != 0) {
			activity.phoneView.setText("\t"
					+ (String) activity.orderAddress.get("phone"));
		}
		if (activity.orderAddress != null
				&& activity.orderAddress.size() != 0
				&& activity.orderAddress.get("address") != null
				&& ((String) activity.orderAddress.get("address"))
						.length() != 0) {
			activity.addressView
					.setText(""
							+ (String) activity.orderAddress
									.get("address"));
		}
		// 订单编号
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("ocode") != null
				&& ((String) activity.orderInfo.get("ocode"))
						.length() != 0) {
			activity.orderNumView.setText(""
					+ new StringBuilder(
							(String) activity.orderInfo
									.get("ocode")).toString());
		}

		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("type") != null
				&& ((String) activity.orderInfo.get("type"))
						.length() != 0) {
			// Only type "1" or "2" shows the paid image; "0" and every other non-empty value show
			// the not-paying image.
			if (((String) activity.orderInfo.get("type"))
					.toString().equals("0")) {
				activity.paymentImage
						.setBackgroundResource(R.drawable.not_paying);
			} else if ((((String) activity.orderInfo
					.get("type")).toString().equals("1") || ((String) activity.orderInfo
					.get("type")).toString().equals("2"))) {
				activity.paymentImage
						.setBackgroundResource(R.drawable.has_paying);
			} else {
				activity.paymentImage
						.setBackgroundResource(R.drawable.not_paying);
			}
		}

		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("paytype") != null
				&& ((String) activity.orderInfo
						.get("paytype")).length() != 0) {
			// payType is stored for any non-empty paytype, but only "1" (cash on delivery) and "2"
			// (online) set the label and icon; other values leave payWayView as it was.
			activity.payType = (String) activity.orderInfo
					.get("paytype");
			if (((String) activity.orderInfo.get("paytype"))
					.toString().equals("1")) {
				activity.setDrawableLeft(activity.payWayView,
						R.drawable.daopay);
				activity.payWayView
						.setText(activity
								.getResources()
								.getString(
										R.string.cash_on_delivery));
			} else if (((String) activity.orderInfo
					.get("paytype")).toString().equals("2")) {
				activity.setDrawableLeft(activity.payWayView,
						R.drawable.alipay);
				activity.payWayView
						.setText(activity
								.getResources()
								.getString(
										R.string.online_payment));
			}
		}
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("mstatus") != null
				&& ((String) activity.orderInfo.get("mstatus"))
						.length() != 0) {
			// Only mstatus "1" shows the cancel button. Every other status hides it, with "0", "2"
			// and all remaining values each mapped to their own status text.
			if (((String) activity.orderInfo.get("mstatus"))
					.equals("1")) {
				activity.orderStatusView
						.setText(activity
								.getResources()
								.getString(
										R.string.send_the_goods));
				activity.cancelOrderButton.setVisibility(View.VISIBLE);
			} else {
				activity.cancelOrderButton.setVisibility(View.GONE);
				if (((String) activity.orderInfo
						.get("mstatus")).equals("0")) {
					activity.orderStatusView
							.setText(activity
									.getResources()
									.getString(
											R.string.become_invalid));
				} else if (((String) activity.orderInfo
						.get("mstatus")).equals("2")) {
					activity.orderStatusView
							.setText(activity
									.getResources()
									.getString(
											R.string.the_delivery_of));
				} else {
					activity.orderStatusView
							.setText(activity
									.getResources()
									.getString(
											R.string.the_deal));
				}
			}
		}

		// All three amounts start at 0, so a missing sum or kd counts as zero; non-numeric text
		// makes Float.valueOf throw NumberFormatException.
		float totalprice = 0;
		float kdprice = 0;
		float price = 0;
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0) {
			if (activity.orderInfo.get("sum") != null
					&& ((String) activity.orderInfo.get("sum"))
							.length() != 0) {
				totalprice = Float.valueOf((String) activity.orderInfo
						.get("sum"));
			}
			if (activity.orderInfo.get("kd") != null
					&& ((String) activity.orderInfo.get("kd"))
							.length() != 0) {
				kdprice = Float.valueOf((String) activity.orderInfo
						.get("kd"));
			}
		}
		// Example: sum "58.00" and kd "8.00" give price 50.0, so the goods price shows 50, the
		// freight 8 and the total 58, each formatted by priceFormat after the currency symbol.
		price = totalprice - kdprice;
		activity.freightView.setText(""
				+ new StringBuilder(activity
						.getResources().getString(
								R.string.currency_symbol))
						.append(activity.priceFormat
								.format(kdprice)).toString());
		// When price is zero or negative, for example sum "5" and kd "8" giving -3, the goods
		// price shows a fixed 0.00 and the total shows the freight instead of the sum.
		if (price > 0) {
			activity.priceView.setText(""
					+ new StringBuilder(activity
							.getResources().getString(
									R.string.currency_symbol))
							.append(activity.priceFormat
									.format(price))
							.toString());
			activity.totalSumView.setText(""
					+ new StringBuilder(activity
							.getResources().getString(
									R.string.currency_symbol))
							.append(activity.priceFormat
									.format(totalprice))
							.toString());
		} else {
			activity.priceView
					.setText(""
							+ new StringBuilder(
									activity.getResources()
											.getString(
													R.string.currency_symbol))
									.append("0.00")
									.toString());
			activity.totalSumView.setText(""
					+ new StringBuilder(activity
							.getResources().getString(
									R.string.currency_symbol))
							.append(activity.priceFormat
									.format(kdprice))
							.toString());
		}
		// A used-integral value that parses to zero, such as "0.0", shows as "0"; any other value
		// is shown as the raw string, so "12.50" stays "12.50".
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("use") != null
				&& ((String) activity.orderInfo.get("use"))
						.length() != 0
				&& Float.valueOf((String) activity.orderInfo
						.get("use")) != 0.0F) {
			activity.costIntegralView.setText(""
					+ new StringBuilder(
							(String) activity.orderInfo
									.get("use")).toString());
		} else {
			activity.costIntegralView.setText("0");
		}
		// The earned integral follows the same zero rule as the used integral above.
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("get") != null
				&& ((String) activity.orderInfo.get("get"))
						.length() != 0
				&& Float.parseFloat((String) activity.orderInfo
						.get("get")) != 0.0F) {
			activity.totalIntegralView.setText(""
					+ new StringBuilder(
							(String) activity.orderInfo
									.get("get")).toString());
		} else {
			activity.totalIntegralView.setText("0");
		}
		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("addtime") != null
				&& ((String) activity.orderInfo.get("addtime"))
						.length() != 0) {
			activity.orderTimeView.setText(""
					+ new StringBuilder(
							(String) activity.orderInfo
									.get("addtime")).toString());
		}

		if (activity.orderInfo != null
				&& activity.orderInfo.size() != 0
				&& activity.orderInfo.get("description") != null
				&& ((String) activity.orderInfo.get("description"))
						.length() != 0) {
			// The message view and its placeholder are switched together, so exactly one of them
			// is visible.
			activity.leaveMsgView.setVisibility(View.VISIBLE);
			activity.noTextView.setVisibility(View.GONE);
			activity.leaveMsgView.setText(""
					+ new StringBuilder(
							(String) activity.orderInfo.get("description"))
							.toString());
		} else {
			activity.leaveMsgView.setVisibility(View.GONE);
			activity.noTextView.setVisibility(View.VISIBLE);
		}

		// A new adapter is set on every success; orderItems may still be null if no reply so far
		// carried goods.
		OrderCheckAdapter adapter = new OrderCheckAdapter(
				activity, activity.orderItems);
		activity.detailListView.setAdapter(adapter);
		int totalHeight = 0;
		// Each row is built and measured with measure(0, 0), which is UNSPECIFIED in both
		// directions, and the heights are added up. For example, three rows of 120px give 360px,
		// and the list is then fixed to that height so it lays out all rows without scrolling
		// itself.
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, activity.detailListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight);
		// The new LayoutParams replace the list's existing ones, including any rules from the
		// layout file; only this BELOW rule is kept.
		params.addRule(
				RelativeLayout.BELOW, R.id.order_detial_listview);
		activity.detailListView.setLayoutParams(params);
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity,
				activity.getResources()
						.getString(R.string.dont_have_order),
				Toast.LENGTH_SHORT).show();
	}
}
