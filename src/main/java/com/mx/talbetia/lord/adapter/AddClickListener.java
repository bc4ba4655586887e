/*
 * Sends a request to add one unit to a cart row when its plus button is tapped. The tapped view
 * stays unclickable until AddCallback runs. The request body is a JSON map naming the request and
 * carrying uid, row id, token and a "+" mark.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.async.request.RequestTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import com.mx.store6068.R;

import java.util.HashMap;

class AddClickListener implements View.OnClickListener {
	final ShoppingCarAdapter adapter;
	private final TextView view;
	private final int position;

	AddClickListener(ShoppingCarAdapter adapter, TextView view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(view, 0.92f);
		// Blocks repeat taps while the request is in flight; AddCallback or AddFailureRunnable
		// makes the view clickable again.
		v.setClickable(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", AppConfig.uid);
		params.put("id", adapter.cartItems.get(position).get("id"));
		params.put("token", AppState.userInfo.get("token"));
		params.put("mark", "+");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "UCC");
		map.put("param", params);
		String json = JsonUtil.toJson(map);

		new RequestTask("", adapter.context, (ViewGroup) AppState.currentActivity.findViewById(R.id.shop_car_layout), json).execute(new AddCallback(this, position, v));
	}
}
