/*
 * After a settings request succeeds, copies url, phone and address from AppState.storeInfo into
 * preferences. The response object is not read. A failure only shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.store6068.R;

final class SettingsSaveCallback implements TaskCallback {
	
	final HomeActivity activity;

	   SettingsSaveCallback(HomeActivity activity) {
		   
		      this.activity = activity;
		      
		   }

	@Override
	public void onSuccess() {
		// A missing url is stored as an empty string. phone and address are written as they are,
		// even when null.
		if (AppState.storeInfo.get("url") == null) {
			PreferenceUtil.getInstance().getEditor().putString("url", "").commit();
		} else {
			PreferenceUtil.getInstance().getEditor().putString("url", AppState.storeInfo.get("url")).commit();
		}
		// Each key is committed on its own, so an earlier key stays saved even if a later write
		// fails.
		PreferenceUtil.getInstance().getEditor().putString("phone", AppState.storeInfo.get("phone")).commit();
		PreferenceUtil.getInstance().getEditor().putString("address", AppState.storeInfo.get("address")).commit();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

   }
