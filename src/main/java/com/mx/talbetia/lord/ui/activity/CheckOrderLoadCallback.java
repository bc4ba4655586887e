/*
 * Fills MyCheckOrderActivity's confirmation screen from an AddressMessageTask result: the delivery
 * address map, the freight from "kd", and totals built from the activity's own sum, integralSum
 * and balanceSum. Both addressInfo and freight live on the activity, so when the reply lacks them,
 * the earlier values are shown again. A failure changes nothing on screen.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.detail.AddressMessageTask;
import com.mx.store6068.R;

class CheckOrderLoadCallback implements TaskCallback{
	final MyCheckOrderActivity activity;
	private final AddressMessageTask task;
	CheckOrderLoadCallback(MyCheckOrderActivity activity, AddressMessageTask task){
		this.activity = activity;
		this.task = task;
	}
	@Override
	public void onSuccess() {
		if(task.result != null && task.result.get("address") != null && !task.result.get("address").equals("")){
			// The raw cast requires "address" to be a JSON object; a string value there throws
			// ClassCastException.
			activity.addressInfo = (com.google.gson.internal.LinkedTreeMap) task.result.get("address");
		}
		if(activity.addressInfo != null && !activity.addressInfo.equals("")){
			activity.nameText.setText("\t"+activity.addressInfo.get("receiver"));
			activity.phoneText.setText("\t"+activity.addressInfo.get("phone"));
			activity.addressText.setText(activity.addressInfo.get("address"));
			activity.addressId = activity.addressInfo.get("aid");
		}

		if(task.result != null && task.result.get("kd") != null && !task.result.get("kd").toString().equals("")){
			// A non-numeric "kd" makes parseFloat throw NumberFormatException, before any of the
			// totals below are set.
			activity.freight = Float.parseFloat(task.result.get("kd").toString());
		}
		activity.freightText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(activity.freight));

		activity.orderPriceText.setText(activity.getResources().getString(R.string.currency_symbol) + activity.priceFormat.format(activity.sum));
		//预估积分
		activity.totalIntegralText.setText(activity.integralSum+"");
		//预估余额
		activity.costIntegralText.setText(activity.balanceSum+"");
		//商品总价格+运费
		float totalOrderPrice = activity.sum+activity.freight;
		// Example: a sum of 100.5 and a freight of 10 give 110.5, shown after the currency symbol
		// through priceFormat.
		activity.totalSumText.setText(activity.getResources().getString(R.string.currency_symbol)+activity.priceFormat.format(totalOrderPrice));
	}
	@Override
	public void onFailure() {}
}
