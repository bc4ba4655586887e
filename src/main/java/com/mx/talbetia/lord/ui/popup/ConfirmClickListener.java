/*
 * Confirm button handler for the spec popup. It reads the popup's selectedIndex at click time,
 * sends that item's id as "gid" in a what = 1 message to the caller's handler, and then dismisses
 * the popup.
 */
package com.mx.talbetia.lord.ui.popup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
	final Popup popup;
	private final ArrayList<LinkedTreeMap<String, String>> items;
	private final Handler handler;

	ConfirmClickListener(Popup popup, ArrayList<LinkedTreeMap<String, String>> items, Handler handler) {
		this.popup = popup;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		ViewAnimUtil.scale(popup.confirmButton, 0.95f);
		Message message = new Message();
		Bundle data = new Bundle();
		// An empty list throws on get(0). A missing or blank id sends an empty gid.
		if (items != null && items.get(popup.selectedIndex) != null && items.get(popup.selectedIndex).get("id") != null && !items.get(popup.selectedIndex).get("id").equals("")) {
			data.putString("gid", items.get(popup.selectedIndex).get("id"));
		} else {
			data.putString("gid", "");
		}
		message.setData(data);
		message.what = 1;
		handler.sendMessage(message);
		// The message is only queued here, so the handler processes it after the popup has closed.
		popup.dismiss();
	}
}
