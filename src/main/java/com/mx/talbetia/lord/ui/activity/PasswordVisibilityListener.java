/*
 * When its checkbox changes, switches the login password between plain and masked text, then moves
 * the cursor to the end of the text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;
	PasswordVisibilityListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
			activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		activity.passwordEdit.postInvalidate();
		// The cursor is placed after the last character so typing continues at the end; this
		// applies only when the text is Spannable.
		CharSequence text = activity.passwordEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
