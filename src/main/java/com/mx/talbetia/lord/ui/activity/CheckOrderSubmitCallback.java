/*
 * Handles the reply to an order submission from the checkout screen, reading the result fields
 * held in the activity's orderTask. Only code 1000 goes on: it records the returned order id, then
 * either starts an online payment built from the first cart item and the order amounts, or
 * confirms and closes the screen for cash on delivery. A missing or zero total is refused with a
 * message. Other handled codes and a failed task each show their own toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.sdk.pay.PaymentRequest;
import com.mx.store6068.R;

/** 结算提交回调 */
class CheckOrderSubmitCallback implements TaskCallback {

	/**
	 * paymentType is compared with the localized online_payment and cash_on_delivery strings, so
	 * it must be exactly one of those texts; any other value means nothing happens after a
	 * successful submit.
	 */
	private final String paymentType;
	final MyCheckOrderActivity activity;

	CheckOrderSubmitCallback(MyCheckOrderActivity myCheckOrderActivity, String paymentType) {
		activity = myCheckOrderActivity;
		this.paymentType = paymentType;
	}

	@Override
	public void onSuccess() {
		// Result codes other than 1000, 1001, 1002 and 1005 show no message at all.
		if (activity.orderTask.resultCode == 1000) {
			// For source "2", the int preference keyed by the saved phone account is reset to 0;
			// source must not be null here.
			if (activity.source.equals("2")) {
				String phoneAccount = PreferenceUtil.getInstance()
						.getPreferences().getString("phone_account", "");
				PreferenceUtil.getInstance().getEditor()
						.putInt(phoneAccount, 0)
						.commit();
			}
			if (activity.orderTask.orderId != null
					&& !activity.orderTask.orderId.equals("")) {
				// A null or empty orderId in the reply keeps whatever orderId the activity already
				// held.
				activity.orderId = activity.orderTask.orderId;
			}
			// The total is checked as text, so "0" is refused but "0.00" passes through to
			// payment.
			if (activity.orderTask.total != null
					&& !activity.orderTask.total.equals("")
					&& !activity.orderTask.total.equals("0")) {
				if (paymentType.equals(activity.getResources().getString(
						R.string.online_payment))) {
					String subject = "商品标题";
					// Subject and body come from the first cart entry only; the body falls back to
					// the subject, and the subject falls back to a fixed default title.
					if (activity.cartList != null
							&& activity.cartList.get(0)
									.get("name") != null
							&& !activity.cartList.get(0)
									.get("name").toString().equals("")) {
						subject = activity.cartList.get(0)
								.get("name").toString();
					}
					String body = subject;
					if (activity.cartList != null
							&& activity.cartList.get(0)
									.get("description") != null
							&& !activity.cartList.get(0)
									.get("description").toString().equals("")) {
						body = activity.cartList.get(0)
								.get("description").toString();
					}
					String price = "0";
					if (activity.orderTask.price != null
							&& !activity.orderTask.price.equals("")) {
						price = activity.orderTask.price;
					}
					String total = "0";
					if (activity.orderTask.total != null
							&& !activity.orderTask.total.equals("")) {
						total = activity.orderTask.total;
					}
					// The activity's dataHandler is handed to PaymentRequest; this callback does
					// nothing more after pay().
					PaymentRequest request = new PaymentRequest(
							activity, activity.dataHandler, price,
							subject, body, total);
					request.pay();
				} else if (paymentType.equals(activity.getResources()
						.getString(R.string.cash_on_delivery))) {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.order_submitted_successfully),
							Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.price_zero_submitted_invalid),
						Toast.LENGTH_SHORT).show();
			}
		} else if (activity.orderTask.resultCode == 1002) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.not_enough_integral), Toast.LENGTH_LONG)
					.show();
		} else if (activity.orderTask.resultCode == 1001) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.orders_submitted_fail),
					Toast.LENGTH_SHORT).show();
		} else if (activity.orderTask.resultCode == 1005) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.inventory),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity,
				activity.getResources()
						.getString(R.string.orders_submitted_fail),
				Toast.LENGTH_SHORT).show();
	}
}
