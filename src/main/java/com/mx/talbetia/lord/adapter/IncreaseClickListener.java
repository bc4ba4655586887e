/*
 * Raises a checkout row's quantity by one locally and reports the new value to the adapter's
 * handler as a what=1 message carrying count, gid and position. This is the same message shape
 * DecreaseClickListener sends, and there is no upper limit.
 */
package com.mx.talbetia.lord.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class IncreaseClickListener implements View.OnClickListener {
	final CheckoutGoodsAdapter adapter;
	private final TextView view;
	private final int position;

	IncreaseClickListener(CheckoutGoodsAdapter adapter, TextView view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(view, 0.75f);
		// A null items list or a missing or blank count is read as "1".
		String count = "1";
		if (adapter.items != null && adapter.items.get(position).get("count") != null && !adapter.items.get(position).get("count").equals("") && adapter.items.get(position).get("count").toString().length() != 0) {
			count = adapter.items.get(position).get("count").toString();
		}

		// Truncates like the decrease path: "4.5" gives 4, and "5" is stored back.
		adapter.count = (int) Float.parseFloat(count);

		String number = String.valueOf(adapter.count + 1);
		adapter.items.get(position).put("count", number);
		String id = String.valueOf(adapter.items.get(position).get("gid"));
		Message msg = adapter.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("count", number);
		bundle.putString("gid", id);
		bundle.putString("position", String.valueOf(position));
		msg.setData(bundle);
		msg.what = 1;

		adapter.notifyDataSetChanged();
		adapter.handler.sendMessage(msg);
	}
}
