/*
 * Startup work for the welcome screen, run off the UI thread. After starting the location helper,
 * it handles the version check, which ends either in an upgrade dialog posted to the UI thread or
 * in startDelayedExit. Then, in every case, it fetches the ad list, caches its images and keeps
 * the raw reply in preferences under "guang_gao".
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
class WelcomeStartupThread extends Thread {
	final WelcomeActivity activity;

	WelcomeStartupThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		StartupLocationHelper startupLocationHelper = new StartupLocationHelper();
		// WelcomeStartupCallback logs usage on either outcome of the location helper.
		startupLocationHelper.start(this.activity, new WelcomeStartupCallback(this));

		//检测版本更新
		String response = UpdateHelper.checkVersion();
		//当返回的内容为空或不是json字符串(可能因为返回的是页面)
		if ((response == null) || (response.equals("")) || (response.indexOf("html") != -1)) {
			// This skips only the update handling; the ad request further down still runs.
			activity.startDelayedExit();
		} else {
			HashMap resultMap = JsonUtil.fromJson(
					response, new UpdateResultType(this));
			// 获取积分值
			if ((resultMap != null) && (resultMap.get("jf") != null)) {
				// The points value is stored before the code is checked, so a reply with a failing
				// code still updates "JF".
				PreferenceUtil.getInstance()
						.getEditor().putString("JF",
								resultMap.get("jf").toString()).commit();
			}
			//判断并获取更新提示信息
			if ((resultMap == null) || (resultMap.get("code") == null)
					|| (resultMap.get("code").equals(""))
					|| (Double.valueOf(resultMap.get("code").toString())
							.intValue() != 1000)) {
				//若没有更新，直接退出
				activity.startDelayedExit();
			} else {
				// Reached only when code truncates to 1000; Gson gives numbers as doubles, so e.g.
				// 1000.0 becomes 1000 through Double.intValue.
				com.google.gson.internal.LinkedTreeMap result = (com.google.gson.internal.LinkedTreeMap) resultMap.get("result");
				if ((result == null)
						|| (((String) result.get("url")).equals(""))) {
					//若没有更新信息，则直接退出
					activity.startDelayedExit();
				} else {
					// The URL is saved under "APPURL" before the version compare, so it is kept
					// even when no upgrade is offered.
					PreferenceUtil.getInstance()
							.getEditor()
							.putString("APPURL",
									((String) result.get("url"))
											.toString()).commit();
					//装载更新信息
					UpdateInfo.version = ((String) result.get("version"));
					UpdateInfo.url = ((String) result.get("url"));
					UpdateInfo.info = ((String) result.get("info"));
					// state becomes 1 for any valid update info, whether the version is newer or
					// not.
					AppState.state = 1;
					//判断新版本
					if (Integer.valueOf(UpdateInfo.version).intValue() > Integer
							.valueOf(AppConfig.versionCode).intValue()) {
						// Built only when the server version, parsed as an integer, exceeds
						// AppConfig.versionCode; e.g. 12 over 11 builds it, equal versions do not.
						// Setup runs on this thread, and only the showing is posted.
						activity.upgradeDialog = new UpdateDialog(
								this.activity);
						//为更新对话框设置标题，信息等
						activity.upgradeDialog.setContentView(activity.upgradeDialogView);
						activity.upgradeDialog.setTitle(activity.getResources().getString(R.string.version_update));
						activity.upgradeDialog.setCancelable(false);
						activity.upgradeDialog.setMessage(UpdateInfo.info);
						activity.upgradeDialog.setPositiveButton(activity.getResources().getString(R.string.go_upgrade),
								new UpgradeClickListener(this));
						// This branch does not call startDelayedExit, so the two buttons decide
						// whether to upgrade or leave.
						activity.upgradeDialog.setNegativeButton(activity.getResources()
								.getString(R.string.cancel),
								new UpdateCancelListener(this));
						//显示更新对话框
						activity.runOnUiThread(new ShowUpdateDialogTask(this));
					} else {
						//直接退出启动页面
						activity.startDelayedExit();
					}
				}
			}
		}

		//获取启动页图片信息
		String adResponse = ApiRequest.fetchUadInfo();
		// A null or empty ad reply leaves the previously saved "guang_gao" value untouched.
		if ((adResponse == null) || (adResponse.equals(""))) {
		} else {
			if (adResponse.length() != 0) {
				HashMap adResultMap = JsonUtil.fromJson(
						adResponse, new AdResultType(this));
				if ((adResultMap != null)
						&& (adResultMap.get("code") != null)
						&& (!adResultMap.get("code").equals(""))
						&& (Double.valueOf(adResultMap.get("code").toString())
								.intValue() == 1000)) {
					// Every entry must be a map whose "iurl" is a string; e.g. two ads give a
					// two-element array.
					ArrayList adList = (ArrayList) adResultMap.get("result");
					int j = adList.size();
					String[] imageUrls = new String[j];
					for (int k = 0;; k++) {
						// This is the only way out of the loop: the images are cached, the whole
						// reply is saved, and run returns.
						if (k >= j) {
							ImageCacheUtil.cacheImages(this.activity, imageUrls);
							PreferenceUtil.getInstance().getEditor().putString("guang_gao", adResponse)
									.commit();
							return;
						}
						imageUrls[k] = ((String) ((com.google.gson.internal.LinkedTreeMap) adList
								.get(k)).get("iurl"));
					}
				}
				// 设置面板广告信息为空缓存
				if ((adResultMap != null)
						&& (adResultMap.get("code") != null)
						&& (!adResultMap.get("code").toString().equals(""))
						&& (Double.valueOf(adResultMap.get("code").toString())
								.intValue() == 1001)) {
					// Any code other than 1000 or 1001 keeps the reply that was saved earlier.
					PreferenceUtil.getInstance().getEditor().putString("guang_gao", "")
							.commit();
					return;
				}
			}
		}
	}
}
