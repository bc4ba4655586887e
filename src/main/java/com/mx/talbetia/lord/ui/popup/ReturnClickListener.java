/*
 * Back button handler: plays a scale animation on the button, then closes the tracking popup.
 */
package com.mx.talbetia.lord.ui.popup;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class ReturnClickListener implements View.OnClickListener {
	final OrderTrackingPopup popup;

	ReturnClickListener(OrderTrackingPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(popup.returnBtn, 0.75f);
		popup.dismiss();
	}
}
