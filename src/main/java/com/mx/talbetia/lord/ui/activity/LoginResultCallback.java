/*
 * Completes a login attempt started by LoginActivity. Success needs a result code of 1000 and a
 * non-empty token in AppState.userInfo. On success the phone number is stored in preferences,
 * along with the encoded password when remember-account is on. Push registration may be re-sent,
 * and the activity closes. Any other outcome, including task failure, shows a login-failed toast
 * and keeps the screen open.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.remote.api.PushRegistrar;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.store6068.R;

class LoginResultCallback implements TaskCallback{
	final LoginActivity activity;
	private final LoginTask result;
	private final String phone;
	private final String password; // 编码后的密码，与登录请求所发相同
	LoginResultCallback(LoginActivity activity, LoginTask result, String phone, String password){
		this.activity=activity;
		this.result=result;
		this.phone=phone;
		this.password=password;
	}
	@Override
	public void onSuccess() {
		if (result.resultCode == 1000) {
			// A 1000 code alone is not enough; without a usable token the login is treated as
			// failed.
			if(AppState.userInfo != null && AppState.userInfo.get("token")!=null && AppState.userInfo.get("token").length()!=0) {
				if (activity.rememberAccount) {
					PreferenceUtil.getInstance().getEditor().putString("phone_account", phone).commit();
					PreferenceUtil.getInstance().getEditor().putString("pwd_account", password).commit();
				}
				
				// The phone number is stored even when remember-account is off.
				PreferenceUtil.getInstance().getEditor().putString("phone_account", phone).commit();
				
				if(AppState.userInfo != null && AppState.userInfo.get("token")!=null && AppState.userInfo.get("token").length()!=0){
					String regjf = PreferenceUtil.getInstance().getPreferences().getString("regjf", "");
					String regjfnum = PreferenceUtil.getInstance().getPreferences().getString("regjfnum", "");
					// Push registration is re-sent only when the stored regjf flag is exactly Y
					// and regjfnum is exactly N.
					if(regjf != null && !regjf.equals("") && regjf.equals("Y") && regjfnum != null && !regjfnum.equals("") && regjfnum.equals("N")){
						PushRegistrar.resendPush(activity);
					}
				}
				activity.finish();
			}else{
				Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
	}
}
