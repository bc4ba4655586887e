/*
 * Shows the first item's balance with the integral label. A null or empty item list shows 0
 * instead. A failed request leaves the text unchanged.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.IntegralDetailsListTask;
import com.mx.store6068.R;

final class IntegralCallback implements TaskCallback {
	
	final HomeActivity activity;

	   IntegralCallback(HomeActivity activity, IntegralDetailsListTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	private final IntegralDetailsListTask response;

	@Override
	public void onSuccess() {
		if (this.response.items != null && this.response.items.size() != 0) {
			// Only the first item's balance is used; it is also kept in activity.balance.
			activity.balance = this.response.items.get(0).get("balance");
			activity.integralAllText.setText(activity.balance + "\t" +
					   activity.getResources().getString(R.string.the_integral));
		} else {
			activity.integralAllText.setText("0\t" + 
					activity.getResources().getString(R.string.the_integral));
		}
	}

	@Override
	public void onFailure() {
	}

   }
