/*
 * Handles the address save result: success toasts and finishes AddressEditActivity, while failure
 * shows the generic failure message and keeps the form open so the entries stay in place.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

// 保存地址回调
class AddressSaveCallback implements TaskCallback {
	final AddressEditActivity activity;

	AddressSaveCallback(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
