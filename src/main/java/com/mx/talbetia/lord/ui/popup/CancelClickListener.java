/*
 * Cancel button handler: plays a scale animation on the button, then closes the popup.
 */
package com.mx.talbetia.lord.ui.popup;

import android.view.View;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class CancelClickListener implements View.OnClickListener {
	final Popup popup;

	CancelClickListener(Popup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(popup.cancelButton, 0.75f);
		popup.dismiss();
	}
}
