/*
 * Closes the dialog whose button was clicked, with no other action on the MessageBoxActivity it
 * holds.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final MessageBoxActivity activity;
	DismissDialogListener(MessageBoxActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
