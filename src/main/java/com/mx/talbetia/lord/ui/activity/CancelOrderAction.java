/*
 * Handles the confirm button of the cancel-order dialog. It builds a UOD request with the user id,
 * the session token and the activity's orderId, and turns it into JSON. It then runs a
 * ResultCheckTask, and that task's outcome goes to CancelOrderCallback. Dismissing the dialog does
 * nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.DialogCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.task.detail.ResultCheckTask;
import com.mx.store6068.R;

import java.util.HashMap;

class CancelOrderAction implements DialogCallback {

	final MyOrderDetailActivity activity;

	CancelOrderAction(MyOrderDetailActivity myOrderDetailActivity) {
		activity = myOrderDetailActivity;
	}

	@Override
	public void onConfirm() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", AppConfig.uid);
		// AppState.userInfo must already be set when the dialog is confirmed, because the token is
		// read with no null check.
		param.put("token", AppState.userInfo.get("token"));
		param.put("oid", activity.orderId);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", "UOD");
		data.put("param", param);
		String json = JsonUtil.toJson(data);
		new ResultCheckTask(activity.getResources()
				.getString(R.string.the_cancellation_order), activity, null, json).execute(
				new CancelOrderCallback(this));
	}

	@Override
	public void onCancel() {
	}
}
