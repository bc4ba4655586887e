/*
 * Saves every change of the remember-account checkbox under check_box_login, committing at once;
 * the activity's rememberAccount field is not set here.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import com.mx.talbetia.lord.common.util.PreferenceUtil;

class RememberAccountListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;
	RememberAccountListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtil.getInstance().getEditor().putBoolean("check_box_login", isChecked).commit();
	}
}
