/*
 * Confirming the quantity dialog reads the typed value. If it is a whole number of at least 1, it
 * sends a request setting that cart row's count; otherwise only the add_failure toast shows. The
 * typed string, not the parsed int, is sent as the mark, and QuantitySetCallback keeps it for the
 * row on success.
 */
package com.mx.talbetia.lord.adapter;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.async.request.RequestTask;

import com.mx.store6068.R;

import java.util.HashMap;

class QuantityDialogListener implements DialogInterface.OnClickListener {
	final ShoppingCarAdapter adapter;
	private final int position;

	QuantityDialogListener(ShoppingCarAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String count = adapter.numberInput.getText().toString();
		// Empty input, a value below 1 or one too long for an int only shows add_failure.
		int number;
		try {
			number = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			// Zeroing here sends bad input to the toast branch instead of letting the exception
			// escape the dialog.
			number = 0;
		}
		if (count != null && !count.equals("") && number >= 1) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", AppConfig.uid);
			params.put("id", adapter.cartItems.get(position).get("id"));
			// Sent as typed, so "05" goes out as "05" even though it parsed to 5.
			params.put("mark", count);
			params.put("token", AppState.userInfo.get("token"));

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("request", "UCC");
			map.put("param", params);
			String json = JsonUtil.toJson(map);

			new RequestTask("", adapter.context, (ViewGroup) AppState.currentActivity.findViewById(R.id.shop_car_layout), json).execute(new QuantitySetCallback(this, position, count));
		} else {
			Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
		}
	}
}
