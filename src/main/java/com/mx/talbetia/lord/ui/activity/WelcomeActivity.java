/*
 * Splash screen that picks its background by locale, reads the saved login flag, credentials and
 * advert data from preferences, and starts StartPushService. On each onStart it tries an automatic
 * login and then decides how to continue. When a saved advert list exists and a randomly chosen
 * image from it is cached, a WelcomeStartupThread runs; otherwise openMainScreen starts a
 * WelcomeStartupTask.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.ImageCacheUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.config.DeviceInfo;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.service.StartPushService;
import com.mx.talbetia.lord.ui.view.dialog.UpdateDialog;
import com.mx.talbetia.sdk.gifview.GifView;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class WelcomeActivity extends com.mx.talbetia.lord.ui.activity.BaseActivity
{
	private RelativeLayout	rootLayout;
	Timer timer;
	private GifView gifView;
	private boolean	autoLogin = false;
	private String	savedPassword;
	private String	savedPhone;
	Handler	timerHandler;
	public static int	lastRequestCode	= -1;
	String			advertState;
	View			upgradeDialogView;
	Button			confirmButton;
	LinearLayout	progressLayout;
	ProgressBar		progressBar;
	TextView		progressText;
	UpdateDialog	upgradeDialog;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcom);
		rootLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
		timerHandler = new WelcomeTimerHandler(this);
		// Runs before the background choice because the TW check reads the AppState.country that
		// this call sets.
		detectCountry();
		if (AppState.country != null && !AppState.country.equals("") && AppState.country.equals("TW"))
		{
			rootLayout.setBackgroundResource(R.drawable.guide_page2);
		}
		// check_box_login defaults to false, so loginAndShowAd tries no automatic login unless it
		// was saved as true.
		autoLogin = PreferenceUtil.getInstance().getPreferences()
				.getBoolean("check_box_login", false);
		savedPhone = PreferenceUtil.getInstance().getPreferences()
				.getString("phone_account", "");
		savedPassword = PreferenceUtil.getInstance().getPreferences()
				.getString("pwd_account", "");
		PreferenceUtil.getInstance().getEditor().putString("phone_account", savedPhone).commit();
		PreferenceUtil.getInstance().getEditor().putString("pwd_account", savedPassword).commit();
		// advertState only records whether saved advert JSON exists; loginAndShowAd parses the
		// advert itself.
		String adverData = PreferenceUtil.getInstance().getPreferences().getString("guang_gao", "");
		if (adverData != null && !adverData.equals("") && adverData.length() != 0)
		{
			advertState = "have_adver";
		}
		else
		{
			advertState = "no_adver";
		}
		upgradeDialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_upgrade_layout, null);
		confirmButton = (Button) upgradeDialogView.findViewById(R.id.positiveButton);
		progressLayout = (LinearLayout) upgradeDialogView.findViewById(R.id.my_progress_lay);
		progressBar = (ProgressBar) upgradeDialogView.findViewById(R.id.my_progress);
		progressText = (TextView) upgradeDialogView.findViewById(R.id.my_progress_text);
		Intent intent = new Intent(this,StartPushService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(intent);
	}// onCreate

	/**
	 * Created during field initialisation, before onCreate runs. onActivityResult posts message 4
	 * to this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler	messageHandler	= new DownloadProgressHandler(this);

	@Override
	protected void onStart()
	{
		super.onStart();
		// Because this runs in onStart, returning to the screen repeats the auto-login and the
		// advert check.
		loginAndShowAd();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 2 is forwarded, as message 4 on messageHandler, before the superclass
		// sees the result.
		switch (requestCode)
		{
			case 2:
				Message message = new Message();
				message.what = 4;
				messageHandler.sendMessage(message);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loginAndShowAd()
	{
		// 登录状态自动登录
		if (autoLogin && savedPassword.length() != 0 && savedPhone.length() != 0)
		{
			// Auto-login needs the saved flag plus a non-empty phone and password. The request is
			// sent as JSON with request "ULOGIN" and these fields under "param".
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("phone", savedPhone);
			// The password is stored encoded, so it goes into the request as it is.
			param.put("pwd", savedPassword);
			param.put("uid", AppConfig.uid);
			param.put("phoneInfo", DeviceInfo.getInfo(WelcomeActivity.this).toString());
			final Map<String, Object> loginParam = new HashMap<String, Object>();
			loginParam.put("request", "ULOGIN");
			loginParam.put("param", param);
			String json = JsonUtil.toJson(loginParam);
			final ViewGroup rootView = (ViewGroup) findViewById(R.id.welcome_layout);
			// LoginTask is given the welcome root layout, and WelcomeLoginCallback receives its
			// result.
			LoginTask	loginTask	= new LoginTask("", this,rootView,json);

			loginTask.execute(new WelcomeLoginCallback(this));
		}
		String adverData = PreferenceUtil.getInstance().getPreferences()
				.getString("guang_gao", "");
		if (adverData != null && !adverData.equals("") && adverData.length() != 0)
		{
			// The saved advert JSON must hold a non-empty list under "result", and each element is
			// read as a map with an "iurl" image address.
			ArrayList entries = (ArrayList) JsonUtil.fromJson(adverData, new SavedAdResultType(WelcomeActivity.this)).get("result");
			// random position from 1 to entries.size()
			int position = (int) (Math.random() * entries.size() + 1.0);
			// Math.random() is below 1, so with 4 entries the value runs from 1.0 to just under
			// 5.0 and truncates to 1–4. get(position - 1) then reads index 0–3.
			String url = (String) (((com.google.gson.internal.LinkedTreeMap) entries.get(position - 1)).get("iurl"));
			// The startup thread runs only when the chosen image is already in the cache;
			// otherwise the main screen opens directly.
			if (ImageCacheUtil.getCachedFile(url, this) != null)
			{
				WelcomeStartupThread checkThread = new WelcomeStartupThread(this);
				checkThread.start();
			}
			else
			{
				openMainScreen();
			}
		}
		else
		{
			openMainScreen();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed on its key-down event and closes the page through closePage, in
				// place of the default back handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					closePage();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// open Main screen
	public void openMainScreen()
	{
		WelcomeStartupTask startupTask = new WelcomeStartupTask(this);
		startupTask.start();
	}

	public void startDelayedExit()
	{
		// Schedules SplashTimerTask once, 1000 ms later, on a daemon Timer (the true argument)
		// that is kept in timer.
		SplashTimerTask task = new SplashTimerTask(this);
		timer = new Timer(true);
		timer.schedule(task, 1000);
	}

	/**
	 * Only CN, TW, UK (locale region GB) and US are recognised. Any other country leaves AppState.country as it was,
	 * which may be null.
	 */
	private String detectCountry()
	{
		// The region is read from the configuration's locale, and region GB is stored as "UK".
		if (getResources().getConfiguration().locale.getCountry().equals("CN"))
		{
			AppState.country = "CN";
		}
		else if (getResources().getConfiguration().locale.getCountry().equals("TW"))
		{
			AppState.country = "TW";
		}
		else if (getResources().getConfiguration().locale.getCountry().equals("GB"))
		{
			AppState.country = "UK";
		}
		else if (getResources().getConfiguration().locale.getCountry().equals("US"))
		{
			AppState.country = "US";
		}
		return AppState.country;
	}

}
