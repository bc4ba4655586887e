/*
 * Finishes registration after the automatic login. It saves the phone and the encoded password as
 * the remembered account. When a session token exists, regjf is "Y" and regjfnum is "N", it asks
 * PushRegistrar to resend a push. Then it closes the register screen. A failed login leaves the
 * screen open.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.PushRegistrar;

class RegisterLoginCallback implements TaskCallback {

	final RegisterCallback parent;
	private final String phone;
	private final String password;

	RegisterLoginCallback(RegisterCallback registerCallback, String phone, String pwd) {
		parent = registerCallback;
		this.phone = phone;
		this.password = pwd;
	}

	@Override
	public void onSuccess() {
		PreferenceUtil.getInstance().getEditor().
				putString("phone_account", phone)
				.commit();
		PreferenceUtil.getInstance().getEditor().
				putString("pwd_account", PasswordEncoder.encode(password))
				.commit();
		if (AppState.userInfo != null
				&& AppState.userInfo.get("token") != null
				&& AppState.userInfo.get("token").length() != 0) {
			String regIntegral = PreferenceUtil.getInstance()
					.getPreferences().getString("regjf", "");
			String finished = PreferenceUtil.getInstance()
					.getPreferences().getString("regjfnum", "");
			// Both flags must match exactly; a missing or empty value counts as no match, so
			// nothing is resent.
			if (regIntegral != null
					&& !regIntegral.equals("")
					&& regIntegral.equals("Y")) {
				if (finished != null
						&& !finished.equals("") && finished.equals("N")) {
					PushRegistrar.resendPush(parent.activity);
				}
			}
		}
		parent.activity.finish();
	}

	@Override
	public void onFailure() {
	}
}
