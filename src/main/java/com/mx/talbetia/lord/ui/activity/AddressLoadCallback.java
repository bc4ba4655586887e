/*
 * Shows the result of an address-list request in AddressActivity. On code 1000 it shows the list
 * and installs a fresh AddressAdapter. On code 1001 it shows the empty layout and clears the
 * current addresses. A failure is passed to LoadFailureHelper.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.adapter.AddressAdapter;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.task.list.AddressListTask;
import com.mx.store6068.R;

final class AddressLoadCallback implements TaskCallback {
	
	/**
	 * The activity whose views and adapter this callback replaces; it is also the context of the
	 * new adapter.
	 */
	final AddressActivity activity;

	   AddressLoadCallback(AddressActivity activity, AddressListTask response) {
		   
		      this.activity = activity;
		      this.response = response;
		      
		   }
	
	/**
	 * The finished task; its resultCode and addresses are read only after the task reports back.
	 */
	private final AddressListTask response;

	@Override
	public void onSuccess() {
		// A result code other than 1000 or 1001 changes nothing on screen.
		if (this.response.resultCode == 1000) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.addressList.setVisibility(View.VISIBLE);
			// When "from" equals "0", the adapter also gets activity.id. Any other value, null
			// included, builds the adapter without it.
			if (activity.from != null && activity.from.equals("0")) {
				activity.adapter = new AddressAdapter(activity,
						this.response.addresses, activity.id);
				activity.addressList.setAdapter(activity.adapter);
			} else {
				activity.adapter = new AddressAdapter(activity, this.response.addresses);
				activity.addressList.setAdapter(activity.adapter);
			}
		} else if (this.response.resultCode == 1001) {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.addressList.setVisibility(View.GONE);
			if (this.response.addresses != null) {
				// Removing the list from itself empties it, so an adapter that still holds this
				// list then shows no rows.
				this.response.addresses.removeAll(this.response.addresses);
			}
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure() {
		// No view is passed, only the layout id and the (possibly null) address list.
		new LoadFailureHelper().update(null, R.id.address_layout, this.response.addresses, 1);
	}

   }
