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
		HashMap<String, String> param2 = new HashMap<String, String>();
		param2.put("uid", AppConfig.uid);
		param2.put("token", AppState.userInfo.get("token"));
		param2.put("oid", activity.orderId);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("request", "UOD");
		param.put("param", param2);
		String json = JsonUtil.toJson(param);
		new ResultCheckTask(activity.getResources()
				.getString(R.string.the_cancellation_order), activity, null, json).execute(
				new CancelOrderCallback(this));
	}

	@Override
	public void onCancel() {
	}
}
