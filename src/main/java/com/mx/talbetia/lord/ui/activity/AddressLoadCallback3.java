package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.detail.AddressMessageTask;
import com.mx.store6068.R;

class AddressLoadCallback3 implements TaskCallback {

	final AddressEditActivity activity;

	AddressLoadCallback3(AddressEditActivity addressEditActivity, AddressMessageTask result) {
		activity = addressEditActivity;
		this.result = result;
	}

	private final AddressMessageTask result;
	
	@Override
	public void onSuccess() {
		if (result.result != null) {
			activity.nameInput.setText((String) result.result.get("receiver"));
			activity.phoneInput.setText((String) result.result.get("phone"));
			activity.addressInput.setText((String) result.result.get("address"));
			if (result.result.get("isdefault").equals("1")) {
				activity.defaultCheckBox.setChecked(true);
			}

		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_get_address), Toast.LENGTH_SHORT).show();	
	}
}
