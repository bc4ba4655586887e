/*
 * Runnable that WelcomeStartupThread posts to the UI thread to build and show the upgrade dialog
 * it prepared.
 */
package com.mx.talbetia.lord.ui.activity;

// 显示升级对话框
class ShowUpdateDialogTask implements Runnable {
	final WelcomeStartupThread thread;

	ShowUpdateDialogTask(WelcomeStartupThread thread) {
		this.thread = thread;
	}

	public void run() {
		this.thread.activity.upgradeDialog.create().show();
	}
}
