/*
 * Positive button of WelcomeStartupThread's upgrade dialog: it hands UpdateInfo.url, which is
 * filled in before the dialog is built, and the activity's messageHandler to
 * UpdateHelper.startUpgrade.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.common.update.UpdateHelper;
import com.mx.talbetia.lord.common.update.UpdateInfo;

// 去升级
class UpgradeClickListener implements DialogInterface.OnClickListener {
	final WelcomeStartupThread thread;

	UpgradeClickListener(WelcomeStartupThread thread) {
		this.thread = thread;
	}

	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.startUpgrade(this.thread.activity, UpdateInfo.url,
				this.thread.activity.messageHandler);
	}
}
