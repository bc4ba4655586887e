/*
 * Negative button of WelcomeStartupTask's upgrade dialog: it closes the dialog and lets the
 * welcome screen go on through startDelayedExit.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

// 取消升级
class StartupCancelListener implements DialogInterface.OnClickListener {
	final WelcomeStartupTask task;

	StartupCancelListener(WelcomeStartupTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.activity.startDelayedExit();
	}
}
