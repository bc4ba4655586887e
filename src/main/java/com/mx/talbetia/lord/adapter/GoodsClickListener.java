/*
 * Handles taps on a cart row: after a shrink animation it either shows an edit-state hint or opens
 * the goods detail screen for the row's gid. The pid extra is always set and falls back to an
 * empty string, so the detail screen always receives that key.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import com.mx.store6068.R;

class GoodsClickListener implements View.OnClickListener {
	final ShoppingCarAdapter adapter;
	private final RelativeLayout layout;
	private final int position;

	GoodsClickListener(ShoppingCarAdapter adapter, RelativeLayout layout, int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(layout, 0.92f);
		// while the cart is being edited, a click only shows a hint
		if (adapter.tagList.contains("but_List")) {
			Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.edit_state), Toast.LENGTH_SHORT).show();
		} else {
			// Nothing opens when cartItems is null or the row's gid is null or empty.
			if (adapter.cartItems != null && !adapter.cartItems.equals("") && adapter.cartItems.get(position).get("gid") != null && !adapter.cartItems.get(position).get("gid").equals("")) {
				Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
				intent.putExtra("id", adapter.cartItems.get(position).get("gid"));
				// The null check has to come first, because length() on a null pid would throw.
				if (adapter.cartItems.get(position).get("pid") != null && adapter.cartItems.get(position).get("pid").length() != 0 && !adapter.cartItems.get(position).get("pid").equals("")) {
					intent.putExtra("pid", adapter.cartItems.get(position).get("pid"));
				} else {
					intent.putExtra("pid", "");
				}
				adapter.context.startActivity(intent);
			}
		}
	}
}
