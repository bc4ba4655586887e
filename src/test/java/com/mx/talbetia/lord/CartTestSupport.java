/*
 * Cart test helpers. reset makes sure the shared shop server is running and clears AppState's user
 * and cart fields. login signs in a fresh user whose saved cart count starts at zero. add runs the
 * app's AddToCartTask against the server and waits until it succeeds. add reads the token from
 * AppState.userInfo, so login must come first.
 */
package com.mx.talbetia.lord;

import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.AddToCartTask;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertTrue;

/** A logged-in shopper with a cart on the shop-server stand-in, for the cart tests. */
public final class CartTestSupport {

    /** Starts the stand-in and empties the cart state the tests rely on. */
    public static void reset() {
        ServerSupport.server();
        AppState.userInfo = null;
        AppState.currentActivity = null;
        AppState.collectionActivity = null;
        AppState.cartGoodsList = null;
        // New empty maps so no checked or selected items carry over from an earlier test.
        AppState.cartChecked = new HashMap<>();
        AppState.selectedCartItems = new HashMap<>();
    }

    /** A new logged-in shopper whose saved cart count starts at 0; returns the phone. */
    public static String login() {
        String phone = ServerSupport.login();
        // The saved cart count is keyed by phone number, so each new user gets its own zero entry.
        PreferenceUtil.getInstance().getEditor().putInt(phone, 0).commit();
        return phone;
    }

    /** Adds one of goods gid (spec pid) through the app's AddToCartTask. */
    public static void add(String gid, String pid) {
        ServerSupport.Result result = new ServerSupport.Result();
        // Result is the task's callback; await then runs the main looper until the task reports
        // success or failure.
        new AddToCartTask("", RuntimeEnvironment.getApplication(), null, ServerSupport.request("UCA", "gid", gid,
                "pid", pid, "token", AppState.userInfo.get("token"))).execute(result);
        assertTrue(result.await().success);
    }
}
