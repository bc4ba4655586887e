/*
 * Shared helpers for the home screen tests. freshRun resets the static and preference state the
 * screen reads. start opens HomeActivity with the extras it gets from WelcomeJumpRunnable, then
 * waits for its first answers. The other helpers simulate scrolling, dragging and tapping, and
 * read which activity was started. Everything runs on the Robolectric main looper, whose clock
 * moves forward only through idle and the waits.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home screen tests. */
final class HomeScreens {

    /** What a fresh run of the app starts with. */
    static void freshRun() {
        ServerSupport.server();
        // A null userInfo makes the user a guest, and a null categoryList makes the menu load
        // again. Clearing preferences removes JF, the message ids, the contact values and the
        // advert config.
        AppState.userInfo = null;
        AppState.categoryList = null;
        PreferenceUtil.getInstance().getEditor().clear().commit();
    }

    /** HomeActivity as WelcomeJumpRunnable opens it. */
    static HomeActivity start(String adver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("from", "welcome").putExtra("adver", adver);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The first goods page, the shop info and the store info each come from their own answer,
        // so all three must be present before tests read the header or the list.
        ServerSupport.await(() -> home.goodsAdapter != null && home.shopInfo != null && AppState.storeInfo != null);
        return home;
    }

    /** The pager's page that holds the view id (ids repeat across pages). */
    static View page(HomeActivity home, int id) {
        ViewGroup pager = home.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page holds " + id);
    }

    /** Scrolling stops with the list's last row in sight. */
    static void scrollToEnd(AbsListView list) {
        // The last index is the footer. After 100 ms of layout, the list's own listener gets
        // SCROLL_STATE_IDLE, as it would when a real scroll came to rest.
        list.setSelection(list.getCount() - 1);
        idle(100);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger's vertical drag on the view, from y0 to y1. */
    static void drag(View view, int y0, int y1) {
        // All events share down time t and a fixed x of 100. One intermediate move goes a fifth of
        // the way, using integer division: drag(v, 50, 300) moves through y 50, 100, then 300.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** Lets the main looper run for ms of the device's time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent nextStarted(HomeActivity home) {
        // Robolectric removes the intent from its queue and returns null when nothing was started,
        // so each call sees only newer starts.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the view; gives the screen it opens and its "from" extra, if any. */
    static String opened(HomeActivity home, View view) {
        view.performClick();
        Intent intent = nextStarted(home);
        // The result is the class name after its last dot, plus a space and the from extra if
        // there is one, for example "LoginActivity home". A tap that starts nothing fails with a
        // NullPointerException.
        Object from = intent.getExtras() == null ? null : intent.getExtras().get("from");
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + (from == null ? "" : " " + from);
    }
}
