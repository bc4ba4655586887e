/*
 * Negative button of WelcomeStartupThread's upgrade dialog: it closes the dialog, then lets the
 * welcome screen continue through startDelayedExit.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

// 取消升级
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final WelcomeStartupThread thread;

	UpdateCancelListener(WelcomeStartupThread thread) {
		this.thread = thread;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.thread.activity.startDelayedExit();
	}
}
