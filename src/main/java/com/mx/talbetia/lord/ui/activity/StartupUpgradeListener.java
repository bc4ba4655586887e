/*
 * Positive button of WelcomeStartupTask's upgrade dialog: it passes UpdateInfo.url, which is set
 * before the dialog is built, and the activity's messageHandler to UpdateHelper.startUpgrade.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

import com.mx.talbetia.lord.common.update.UpdateHelper;
import com.mx.talbetia.lord.common.update.UpdateInfo;

// 升级
class StartupUpgradeListener implements DialogInterface.OnClickListener {
	final WelcomeStartupTask task;

	StartupUpgradeListener(WelcomeStartupTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		UpdateHelper.startUpgrade(this.task.activity, UpdateInfo.url,
				this.task.activity.messageHandler);
	}
}
