/*
 * Runs the welcome screen's startup work off the UI thread in two steps. After starting the
 * location helper, it checks the version: a newer integer version builds the upgrade dialog and
 * posts it to the UI thread, and any other outcome calls startDelayedExit. Whatever that step
 * chose, it then fetches the ad list, caches its images and saves the raw reply under "guang_gao",
 * or blanks that entry on code 1001.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.common.update.UpdateHelper;
import com.mx.talbetia.lord.common.update.UpdateInfo;
import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.common.util.StartupLocationHelper;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ApiRequest;
import com.mx.talbetia.lord.ui.view.dialog.UpdateDialog;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动线程
 * 
 */
class WelcomeStartupTask extends Thread {
	final WelcomeActivity activity;

	WelcomeStartupTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		StartupLocationHelper startupLocationHelper = new StartupLocationHelper();
		startupLocationHelper.start(this.activity, new StartupCallback(this));
		String response = UpdateHelper.checkVersion();
		// An empty reply or one containing "html" skips only the update handling; the ad step
		// below still runs.
		if ((response == null) || (response.equals("")) || (response.indexOf("html") != -1)) {
			this.activity.startDelayedExit();
		} else {
			HashMap resultMap = JsonUtil.fromJson(
					response, new StartupUpdateResultType(this));
			// The "jf" value is saved as "JF" whenever it is present, even when the code check
			// below fails.
			if ((resultMap != null) && (resultMap.get("jf") != null)) {
				PreferenceUtil.getInstance()
						.getEditor().putString("JF",
								resultMap.get("jf").toString()).commit();
			}
			// Gson reads numbers as doubles, so code arrives as e.g. 1000.0 and is truncated
			// through Double to 1000 before the check.
			if ((resultMap == null) || (resultMap.get("code") == null)
					|| (resultMap.get("code").equals(""))
					|| (Double.valueOf(resultMap.get("code").toString())
							.intValue() != 1000)) {
				this.activity.startDelayedExit();
			} else {
				com.google.gson.internal.LinkedTreeMap result = (com.google.gson.internal.LinkedTreeMap) resultMap.get("result");
				if ((result == null)
						|| (((String) result.get("url")).equals(""))) {
					this.activity.startDelayedExit();
				} else {
					// The url is saved under "APPURL" before the version compare, so it is stored
					// even when no upgrade is offered.
					PreferenceUtil.getInstance()
							.getEditor()
							.putString("APPURL",
									((String) result.get("url"))
											.toString()).commit();
					UpdateInfo.version = ((String) result.get("version"));
					UpdateInfo.url = ((String) result.get("url"));
					UpdateInfo.info = ((String) result.get("info"));
					AppState.state = 1;
					// Both versions must be decimal integer strings; e.g. server 12 against
					// versionCode 11 builds the dialog, while 11 against 11 exits.
					if (Integer.valueOf(UpdateInfo.version).intValue() > Integer
							.valueOf(AppConfig.versionCode).intValue()) {
						// The dialog is set up on this thread and only shown on the UI thread;
						// this branch skips startDelayedExit and leaves the next step to the
						// dialog buttons.
						this.activity.upgradeDialog = new UpdateDialog(
								this.activity);
						this.activity.upgradeDialog.setContentView(this.activity.upgradeDialogView);
						this.activity.upgradeDialog.setTitle(activity.getResources().getString(R.string.version_update));
						this.activity.upgradeDialog.setCancelable(false);
						this.activity.upgradeDialog.setMessage(UpdateInfo.info);
						this.activity.upgradeDialog.setPositiveButton(activity.getResources().getString(R.string.go_upgrade),
								new StartupUpgradeListener(this));
						this.activity.upgradeDialog.setNegativeButton(activity.getResources()
								.getString(R.string.cancel),
								new StartupCancelListener(this));
						this.activity.runOnUiThread(new StartupShowDialogTask(this));
					} else {
						this.activity.startDelayedExit();
					}
				}
			}
		}

		response = ApiRequest.fetchUadInfo();
		if ((response == null) || (response.equals(""))) {
		} else {
			if (response.length() != 0) {
				HashMap resultMap = JsonUtil.fromJson(
						response, new StartupAdResultType(this));
				if ((resultMap != null)
						&& (resultMap.get("code") != null)
						&& (!resultMap.get("code").equals(""))
						&& (Double.valueOf(resultMap.get("code").toString())
								.intValue() == 1000)) {
					// Each entry's "iurl" is copied in order; e.g. three ads give a three-element
					// array for ImageCacheUtil.cacheImages.
					ArrayList adList = (ArrayList) resultMap.get("result");
					int j = adList.size();
					String[] imageUrls = new String[j];
					// The loop ends only through this check, which caches the images, saves the
					// whole reply under "guang_gao" and returns.
					for (int k = 0;; k++) {
						if (k >= j) {
							ImageCacheUtil.cacheImages(this.activity, imageUrls);
							PreferenceUtil.getInstance().getEditor().putString("guang_gao", response)
									.commit();
							return;
						}
						imageUrls[k] = ((String) ((com.google.gson.internal.LinkedTreeMap) adList
								.get(k)).get("iurl"));
					}
				}
				// Code 1001 blanks the saved ad reply; other codes leave the previous one in
				// place.
				if ((resultMap != null)
						&& (resultMap.get("code") != null)
						&& (!resultMap.get("code").toString().equals(""))
						&& (Double.valueOf(resultMap.get("code").toString())
								.intValue() == 1001)) {
					PreferenceUtil.getInstance().getEditor().putString("guang_gao", "")
							.commit();
					return;
				}
			}
		}
	}
}
