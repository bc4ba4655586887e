/*
 * Shows the short reminder toast on AppState.currentActivity. It touches the UI, so post runs it
 * through runOnUiThread.
 */
package com.mx.talbetia.lord.remote.api;

import android.widget.Toast;

import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

class ToastRunnable implements Runnable{
	@Override
	public void run() {
		Toast.makeText(AppState.currentActivity, AppState.currentActivity.getResources().getString(R.string.toast_reminder_colourful3), Toast.LENGTH_SHORT).show();
	}
}
