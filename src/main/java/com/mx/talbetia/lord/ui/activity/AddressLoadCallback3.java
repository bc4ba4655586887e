package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.net.task.address.AddressDetailRequestTask;
import com.mx.store6068.R;

class AddressLoadCallback3 implements TaskCallback {

	final AddressEditActivity activity;

	AddressLoadCallback3(AddressEditActivity addressEditActivity, AddressDetailRequestTask result) {
		activity = addressEditActivity;
		this.result = result;
	}

	private final AddressDetailRequestTask result;
	
	@Override
	public void onSuccess() {
		if (result.address != null) {
			activity.nameInput.setText(result.address.get("receiver"));
			activity.phoneInput.setText(result.address.get("phone"));
			activity.addressInput.setText(result.address.get("address"));
			if (result.address.get("isdefault").equals("1")) {
				activity.defaultCheckBox.setChecked(true);
			}

		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_get_address), Toast.LENGTH_SHORT).show();	
	}
}
