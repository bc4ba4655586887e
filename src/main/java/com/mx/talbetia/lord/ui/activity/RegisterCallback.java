/*
 * Continues a successful registration by logging the new user in. The reply's jf and jfnum entries
 * are saved to preferences as regjf and regjfnum. A ULOGIN request with the phone, the encoded
 * password, the uid and the device info is then sent through LoginTask, and RegisterLoginCallback
 * finishes the flow. A failed registration only shows a toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.DeviceInfo;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.task.RegisterTask;
import com.mx.store6068.R;

import java.util.HashMap;

class RegisterCallback implements TaskCallback {

	final RegisterActivity activity;

	RegisterCallback(RegisterActivity registerActivity, RegisterTask result, String phone, String pwd) {
		activity = registerActivity;
		
		this.result = result;
		this.phone = phone;
		this.password = pwd;
	}
	
	private final RegisterTask result;
	private final String phone;
	private final String password;
	
	@Override
	public void onSuccess() {
		activity.registerResult = result.data;
		// RegisterLoginCallback reads these two values back after login, so they are committed
		// before the login task is started.
		PreferenceUtil.getInstance().getEditor().
				putString("regjf", activity.registerResult.get("jf"))
				.commit();
		PreferenceUtil.getInstance().getEditor().
				putString("regjfnum", activity.registerResult.get("jfnum"))
				.commit();
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("phone", phone);
		// The password is kept raw in this object and encoded only when placed in the request;
		// RegisterLoginCallback encodes it again to store it.
		loginParams.put("pwd", PasswordEncoder.encode(password));
		loginParams.put("uid", AppConfig.uid);
		loginParams.put("phoneInfo", DeviceInfo.getInfo(activity).toString());
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("request", "ULOGIN");
		param.put("param", loginParams);
		String json = JsonUtil.toJson(param);
		new LoginTask(activity.getResources().getString(
				R.string.registration_successful), activity, null, json)
				.execute(new RegisterLoginCallback(this, phone, password));
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.registration_failed), Toast.LENGTH_SHORT)
				.show();
	}
}
