/*
 * Shows the about screen's content once its request task finishes. When the task's result code is
 * 1000, the returned lines are joined into the content text, web, email and phone links are made
 * clickable, and the app's version name is shown.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.util.Linkify;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.AboutRequestTask;

class AboutOurDataCallback implements TaskCallback {
	final AboutOurActivity activity;
	private final AboutRequestTask result;

	AboutOurDataCallback(AboutOurActivity aboutOurActivity, AboutRequestTask result) {
		activity = aboutOurActivity;
		this.result = result;
	}

	@Override
	public void onComplete() {
		// The lines are stored on the activity before the code check, so the activity keeps them
		// even when nothing is shown.
		this.activity.entries = result.contentLines;
		int code = this.result.resultCode;
		if (code == 1000) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < this.activity.entries.size(); i++) {
				sb.append(this.activity.entries.get(i) + "\n");
			}
			this.activity.contentText.setText(sb);
			Linkify.addLinks(this.activity.contentText,
					Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
			PackageManager manager = this.activity.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(this.activity.getPackageName(), 0);
				this.activity.versionText.setText(info.versionName);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
