/*
 * After the welcome screen's login task succeeds, resends push registration through PushRegistrar
 * when a user token exists and preferences hold regjf "Y" and regjfnum "N". Failures are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.PushRegistrar;

class WelcomeLoginCallback implements TaskCallback {
    final WelcomeActivity welcomeActivity;

    WelcomeLoginCallback(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void onSuccess() {
        if(AppState.userInfo!= null && AppState.userInfo.get("token") != null&& AppState.userInfo.get("token").length() != 0) {
            String regJf = PreferenceUtil.getInstance().getPreferences().getString("regjf", "");
            String regjfnum = PreferenceUtil.getInstance().getPreferences().getString("regjfnum", "");
            // A missing preference falls back to "" and so never matches, which leaves the push
            // unsent.
            if(regJf != null&& regJf.equals("") != true&& regJf.equals("Y") && regjfnum != null&& regjfnum.equals("") != true&& regjfnum.equals("N")) {
                PushRegistrar.resendPush(welcomeActivity);
            }
        }

    }

    @Override
    public void onFailure() {}
}
