package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.store6068.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home screen tests. */
final class HomeScreens {

    /** What a fresh run of the app starts with. */
    static void freshRun() {
        ServerSupport.server();
        AppState.userInfo = null;
        AppState.categoryList = null;
        PreferenceUtil.getInstance().getEditor().clear().commit();
    }

    /** HomeActivity as WelcomeJumpRunnable opens it. */
    static HomeActivity start(String adver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("from", "welcome").putExtra("adver", adver);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ServerSupport.await(() -> home.goodsAdapter != null && home.selectedAd != null && AppState.storeInfo != null);
        return home;
    }

    static String request(String name, String... kv) {
        HashMap<String, Object> param = new HashMap<>(Map.of("uid", AppConfig.uid));
        for (int i = 0; i < kv.length; i += 2) {
            param.put(kv[i], kv[i + 1]);
        }
        return JsonUtil.toJson(Map.of("request", name, "param", param));
    }

    /** A new shopper, logged in with the app's LoginTask. */
    static void login() throws Exception {
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        String pwd = PasswordEncoder.encode("secret1");
        // (the register request's task is the account part's work)
        post(ServerUrls.userUrl, request("UREG", "phone", phone, "pwd", pwd));
        LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null,
                request("ULOGIN", "phone", phone, "pwd", pwd, "phoneInfo", ""));
        task.execute(new ServerSupport.Result());
        ServerSupport.await(() -> AppState.userInfo != null);
        PreferenceUtil.getInstance().getEditor().putString("phone_account", phone).commit();
    }

    /** A raw POST (for requests sent by other parts' tasks). */
    static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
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
        list.setSelection(list.getCount() - 1);
        idle(100);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger's vertical drag on the view, from y0 to y1. */
    static void drag(View view, int y0, int y1) {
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
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the view; gives the screen it opens and its "from" extra, if any. */
    static String opened(HomeActivity home, View view) {
        view.performClick();
        Intent intent = nextStarted(home);
        Object from = intent.getExtras() == null ? null : intent.getExtras().get("from");
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + (from == null ? "" : " " + from);
    }
}
