/*
 * Confirm action for the logout dialog: clears the stored user info, then sends empty message 0 to
 * the menu's handler; cancel does nothing.
 */
package com.mx.talbetia.lord.ui.popup;

import com.mx.talbetia.lord.callback.DialogCallback;
import com.mx.talbetia.lord.config.AppState;

class LogoutCallback implements DialogCallback {
	final UserMenuPopup popup;

	LogoutCallback(UserMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onConfirm() {
		AppState.userInfo = null;
		popup.handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancel() {
	}
}
