package com.mx.talbetia.lord;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.AddToCartTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertTrue;

/** A logged-in shopper with a cart on the shop-server stand-in, for the cart tests. */
public final class CartTestSupport {

    private static long nextPhone = 13800000000L + System.nanoTime() % 1000000;

    /** Starts the stand-in and empties the cart state the tests rely on. */
    public static void reset() {
        ServerSupport.server();
        AppState.userInfo = null;
        AppState.currentActivity = null;
        AppState.collectionActivity = null;
        AppState.cartGoodsList = null;
        AppState.cartChecked = new HashMap<>();
        AppState.selectedCartItems = new HashMap<>();
    }

    public static String request(String name, String... keyValues) {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", AppConfig.uid);
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put(keyValues[i], keyValues[i + 1]);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("request", name);
        map.put("param", param);
        return JsonUtil.toJson(map);
    }

    /**
     * Registers a new account (UREG, posted here since its sender is another issue's), logs in
     * through the app's LoginTask and saves phone_account as the login screen does.
     */
    public static String login() throws Exception {
        String phone = String.valueOf(nextPhone++);
        String pwd = PasswordEncoder.encode("secret1");
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.userUrl).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request("UREG", "phone", phone, "pwd", pwd).getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("1000"));
        ServerSupport.Result result = new ServerSupport.Result();
        new LoginTask("", RuntimeEnvironment.getApplication(), null,
                request("ULOGIN", "phone", phone, "pwd", pwd)).execute(result);
        assertTrue(result.await().success);
        PreferenceUtil.getInstance().getEditor().putString("phone_account", phone).putInt(phone, 0).commit();
        return phone;
    }

    /** Adds one of goods gid (spec pid) through the app's AddToCartTask. */
    public static void add(String gid, String pid) {
        ServerSupport.Result result = new ServerSupport.Result();
        new AddToCartTask("", RuntimeEnvironment.getApplication(), null, request("UCA", "gid", gid,
                "pid", pid, "token", AppState.userInfo.get("token"))).execute(result);
        assertTrue(result.await().success);
    }
}
