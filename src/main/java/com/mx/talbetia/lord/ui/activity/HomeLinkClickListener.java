/*
 * Opens the url captured when the listener is created, in an activity that handles ACTION_VIEW for
 * it, whenever the bound view is clicked. A null or empty url makes the click do nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mx.talbetia.lord.config.AppState;

class HomeLinkClickListener implements View.OnClickListener {
	final HomeActivity activity;
	private final String url;

	HomeLinkClickListener(HomeActivity homeActivity, String url) {
		activity = homeActivity;
		this.url = url;
	}

	@Override
	public void onClick(View arg0) {
		if (url != null && url.length() != 0) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// The activity is started through AppState.currentActivity, not through the activity
			// itself.
			AppState.currentActivity.startActivity(it);
		}
	}
}
