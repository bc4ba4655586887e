/*
 * Base for the plain activities. Each page is stored in AppState.currentActivity on create and
 * again on every start, so the shared reference follows the page most recently started. Page
 * resume and pause are reported to StatisticsManager under the subclass's class name. The
 * statistics manager is initialized only when WelcomeActivity is created.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.sdk.stats.StatisticsManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.currentActivity = this;

        // currentActivity was just set to this, so the test looks at this page's own concrete
        // class.
        if (AppState.currentActivity.getClass().equals(WelcomeActivity.class)) {
            StatisticsManager.getInstance().init(false, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name reported is this page's own, even when it resumes without onStart.
        StatisticsManager.getInstance().onPageResume(getClass().getName(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPagePause(getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void closePage() {
        finish();
    }

}
