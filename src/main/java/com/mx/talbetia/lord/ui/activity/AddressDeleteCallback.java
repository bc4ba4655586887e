/*
 * Handles the address delete result through the action's activity: success shows a toast and
 * closes the edit screen, while failure only shows a toast and leaves the screen open for another
 * try.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

// 删除地址回调
class AddressDeleteCallback implements TaskCallback {
	final AddressDeleteAction action;

	AddressDeleteCallback(AddressDeleteAction action) {
		this.action = action;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(this.action.activity,
				this.action.activity.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
		this.action.activity.finish();
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.action.activity,
				this.action.activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
	}
}
