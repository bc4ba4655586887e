/*
 * Copies the receiver, phone, address and default flag from an AddressMessageTask's result map
 * into AddressEditActivity's inputs; on failure it shows a short failed_get_address toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.detail.AddressMessageTask;
import com.mx.store6068.R;

class AddressDetailCallback implements TaskCallback {

	final AddressEditActivity activity;

	AddressDetailCallback(AddressEditActivity addressEditActivity, AddressMessageTask task) {
		activity = addressEditActivity;
		this.task = task;
	}

	private final AddressMessageTask task;
	
	@Override
	public void onSuccess() {
		if (task.result != null) {
			activity.nameInput.setText((String) task.result.get("receiver"));
			activity.phoneInput.setText((String) task.result.get("phone"));
			activity.addressInput.setText((String) task.result.get("address"));
			// When result is non-null it must hold "isdefault", or equals throws
			// NullPointerException; only "1" ticks the box, and nothing here clears it.
			if (task.result.get("isdefault").equals("1")) {
				activity.defaultCheckBox.setChecked(true);
			}

		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_get_address), Toast.LENGTH_SHORT).show();	
	}
}
