/*
 * On a click, shows the CaptchaManager singleton's current captcha image on the login screen and
 * stores the matching token in the activity's captchaToken field.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.base.CaptchaManager;

class CaptchaRefreshListener implements View.OnClickListener {
	final LoginActivity activity;
	CaptchaRefreshListener(LoginActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.captchaImage.setImageBitmap(CaptchaManager.getInstance().getCaptchaImage());
		activity.captchaToken = CaptchaManager.getInstance().getCaptchaToken();
	}
}
