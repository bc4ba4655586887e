/*
 * Handles the payment result message. The message object is stored as payData and parsed into a
 * PayResult, and startAlipay is called. For message 1, the description, value and result are
 * copied to the activity, and the result text decides which toast shows before the activity
 * finishes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mx.talbetia.sdk.pay.PayResult;
import com.mx.store6068.R;

class PayResultHandler extends Handler{
	final MyCheckOrderActivity activity;
	PayResultHandler(MyCheckOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.payData = (String) msg.obj;
		PayResult payResult = new PayResult(activity.payData);
		
		activity.startAlipay();

		switch (msg.what) {
		case 1:
			activity.description = payResult.getDescription();
			activity.pendingValue = payResult.getValue();
			activity.pendingType = payResult.getResult();
			// With quotes stripped, pendingId is taken by extractBetween from between success= and
			// &sign_type, or from after success= when there is no &sign_type.
			if (activity.pendingType != null && !activity.pendingType.equals("")) {
				String q = activity.pendingType.replace("\"", "");
				q = q.replace("\"", "");
				String out_trade_no = null;
				if (activity.pendingType.contains("&sign_type")) {
					out_trade_no = activity.extractBetween(q, "success=", "&sign_type");
				} else {
					out_trade_no = activity.extractBetween(q, "success=", null);
				}
				activity.pendingId = out_trade_no;
			} else {
				activity.pendingId = "false";
			}

			// Only true or false show a toast; any other extracted value finishes the activity
			// with no message.
			if (activity.pendingId.equals("true")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
			} else if (activity.pendingId.equals("false")) {
				Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
			}
			activity.finish();
			break;
		default:
			break;
		}
	}
}
