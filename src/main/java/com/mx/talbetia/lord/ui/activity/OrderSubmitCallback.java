/*
 * Checkout confirmation callback: confirming submits the order with the activity's current remark,
 * goodsList, addressId and payType; cancelling does nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.DialogCallback;

class OrderSubmitCallback implements DialogCallback{
	final MyCheckOrderActivity activity;
	OrderSubmitCallback(MyCheckOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		activity.submitOrder(activity.remark,activity.goodsList,activity.addressId,activity.payType);
	}
	@Override
	public void onCancel() {}
}
