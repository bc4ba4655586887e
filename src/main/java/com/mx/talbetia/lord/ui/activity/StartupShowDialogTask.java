/*
 * Runnable that WelcomeStartupTask posts to the UI thread to build and show its prepared upgrade
 * dialog.
 */
package com.mx.talbetia.lord.ui.activity;

// 显示升级对话框
class StartupShowDialogTask implements Runnable {
	final WelcomeStartupTask task;

	StartupShowDialogTask(WelcomeStartupTask task) {
		this.task = task;
	}

	public void run() {
		this.task.activity.upgradeDialog.create().show();
	}
}
