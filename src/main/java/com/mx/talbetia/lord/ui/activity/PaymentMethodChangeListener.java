/*
 * Keeps the activity's payType in step with the payment radio group, using the label text of
 * whichever of the two options is checked; any other id leaves payType unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.RadioGroup;

import com.mx.store6068.R;

class PaymentMethodChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MyCheckOrderActivity activity;
	PaymentMethodChangeListener(MyCheckOrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.radioGroupButton0){
			activity.payType = activity.payOptionOne.getText().toString();
		}else if(checkedId == R.id.radioGroupButton1){
			activity.payType = activity.payOptionTwo.getText().toString();
		}
	}
}
