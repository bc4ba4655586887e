/*
 * Opens the address edit screen for a tapped row after a shrink animation, passing the row's id
 * and a "from" extra of 1. When the adapter has no address list the tap does nothing, not even the
 * animation.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.AddressEditActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class AddressEditClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	private final RelativeLayout layout;
	private final int position;

	AddressEditClickListener(AddressAdapter adapter, RelativeLayout layout, int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.addressList != null) {
			ViewAnimUtil.scale(layout, 0.8f);
			Intent intent = new Intent(adapter.context, AddressEditActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("id", adapter.addressList.get(position).get("id"));
			adapter.context.startActivity(intent);
		}
	}
}
