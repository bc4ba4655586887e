/*
 * Dialog choice that closes the dialog and opens ShearPicturesActivity with the extra type
 * "Photo", the gallery counterpart of CameraClickListener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PhotoClickListener implements DialogInterface.OnClickListener {
	
	final HomeActivity.PersonalClickListener listener;

	   PhotoClickListener(HomeActivity.PersonalClickListener listener) {
		   
		      this.listener = listener;
		      
		   }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(listener.activity, ShearPicturesActivity.class);
		intent.putExtra("type", "Photo");
		listener.activity.startActivity(intent);
	}

   }
