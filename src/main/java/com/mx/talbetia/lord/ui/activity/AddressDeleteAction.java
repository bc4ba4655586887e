/*
 * Confirm handler of the address delete dialog: it builds a UAD request from the activity's
 * address id, the stored login token and the uid, and hands it to ResultCheckTask with
 * AddressDeleteCallback.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.ViewGroup;

import com.mx.talbetia.lord.callback.DialogCallback;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.ResultCheckTask;
import com.mx.store6068.R;

import java.util.HashMap;

// 确认删除地址回调
class AddressDeleteAction implements DialogCallback {
	final AddressEditActivity activity;

	AddressDeleteAction(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		// AppState.userInfo must be non-null and hold the token as a String, or the lookup and
		// cast fail.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", this.activity.id);
		map.put("token", (String) AppState.userInfo.get("token"));
		map.put("uid", AppConfig.uid);

		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "UAD");
		requestMap.put("param", map);

		String param = JsonUtil.toJson(requestMap);
		new ResultCheckTask(
				"",
				this.activity,
				(ViewGroup) this.activity.findViewById(R.id.address_detail_layout),
				param).execute(new TaskCallback[] { new AddressDeleteCallback(
				this) });
	}

	/**
	 * Cancelling sends nothing and keeps the screen as it is.
	 */
	@Override
	public void onCancel() {
	}
}
