/*
 * Gives fragment-based pages a sliding menu plus the same lifecycle bookkeeping as BaseActivity.
 * onCreate places RightMenuFragment in the behind view's right_frame and then configures shadows,
 * offset, fade and touch mode. It stores this page in AppState.currentActivity on create and
 * start, and reports resume and pause to StatisticsManager by class name.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.ui.view.RightMenuFragment;
import com.mx.talbetia.sdk.stats.StatisticsManager;
import com.mx.store6068.R;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity {

    protected SlidingMenu slidingMenu;

    protected RightMenuFragment rightFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**Right Menu**/
        setBehindContentView(R.layout.right_frame);
        // commit() only schedules the transaction, so rightFragment's views do not exist yet when
        // onCreate returns.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        rightFragment = new RightMenuFragment();
        transaction.replace(R.id.right_frame, rightFragment);
        transaction.commit();

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT);
        // Both sizes use integer division of the display width: at 1080 px the shadow is 27 px and
        // the behind offset is 216 px. That offset is how much of the content stays visible while
        // the menu is open.
        slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.4f);
        // A scale of 0 keeps the menu still while the content slides over it.
        slidingMenu.setBehindScrollScale(0.0f);
        // Full-screen touch mode lets a swipe anywhere on the content open the menu.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        AppState.currentActivity = this;

        // Only the welcome page initializes statistics; the welcome page is checked by exact
        // class.
        if (AppState.currentActivity.getClass().equals(WelcomeActivity.class)) {

            StatisticsManager.getInstance().init(false, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
