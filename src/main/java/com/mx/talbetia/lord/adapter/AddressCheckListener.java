/*
 * Picking an address row closes the current activity and copies that row's address, id, phone and
 * receiver into the shared AppState.selectedAddress, with the id stored under the key "aid".
 */
package com.mx.talbetia.lord.adapter;

import android.widget.CompoundButton;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.config.AppState;

class AddressCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AddressAdapter adapter;
	private final int position;

	AddressCheckListener(AddressAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// finish() only schedules the close, so the copy below still runs; when addressList is
		// null the activity closes and the previous selection stays as it was.
		AppState.currentActivity.finish();
		if (adapter.addressList != null) {
			AppState.selectedAddress = new LinkedTreeMap<>();
			AppState.selectedAddress.put("address", adapter.addressList.get(position).get("address"));
			AppState.selectedAddress.put("aid", adapter.addressList.get(position).get("id"));
			AppState.selectedAddress.put("phone", adapter.addressList.get(position).get("phone"));
			AppState.selectedAddress.put("receiver", adapter.addressList.get(position).get("receiver"));
		}
	}
}
