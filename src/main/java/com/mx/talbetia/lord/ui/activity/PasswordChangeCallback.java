/*
 * Handles the password change result: success toasts and closes ChangePassWordActivity, while
 * failure shows the modify-failure message and leaves the screen open so the user can retry.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

// 密码修改回调
class PasswordChangeCallback implements TaskCallback {
	final ChangePassWordActivity activity;

	PasswordChangeCallback(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.modify_failure), Toast.LENGTH_SHORT).show();
	}
}
