/*
 * Dialog choice that closes the dialog and opens ShearPicturesActivity with the extra type
 * "Camera" (PhotoClickListener does the same with "Photo").
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class CameraClickListener implements DialogInterface.OnClickListener {
	
	final HomeActivity.PersonalClickListener listener;
	
	CameraClickListener(HomeActivity.PersonalClickListener listener) {
		
		this.listener = listener;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(listener.activity, ShearPicturesActivity.class);
		intent.putExtra("type", "Camera");
		listener.activity.startActivity(intent);
	}

   }
