/*
 * Shared test plumbing around ShopServer. server starts it once per JVM on a free port and
 * publishes its base URL in the shop.server system property. login drives the app's own
 * RegisterTask and LoginTask to create a signed-in user, and request builds the JSON body those
 * tasks send. Tasks report back on the main looper, so await and Result.await run that looper in
 * 10 ms steps until a condition holds or 15 seconds pass. post and emptyPageServer let tests read
 * the server's data directly or answer with a fixed empty page.
 */
package com.mx.talbetia.lord;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.task.RegisterTask;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the shop-server stand-in once and points the app at it (shop.server). */
public final class ServerSupport {

    private static ShopServer server;
    /**
     * Seeded from the clock so numbers differ between runs, and every login takes the next one so
     * registrations never reuse a phone; e.g. a remainder of 1234567 gives 13801234567, so the
     * first login uses 13801234568.
     */
    private static final AtomicLong nextPhone = new AtomicLong(13800000000L + System.nanoTime() % 10000000L);

    /**
     * synchronized so concurrent callers cannot start two servers.
     */
    public static synchronized ShopServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port; baseUrl reports the one chosen.
            server = ShopServer.start(0);
            System.setProperty("shop.server", server.baseUrl());
        }
        return server;
    }

    /** A server on this machine that answers every request with 1000 and an empty page. */
    public static HttpServer emptyPageServer() throws java.io.IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            // Every path and method gets the same body: code 1000 with an empty result array.
            byte[] body = "{\"code\":1000,\"result\":[]}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        return http;
    }

    /** Runs the main looper until the condition holds (tasks call back on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the paused main looper's clock and runs posted and due delayed
            // work; the real sleep gives background task threads time to reach the server.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** {"request": name, "param": {uid, token when logged in, keyValues...}}, as the app builds it. */
    public static String request(String name, Object... keyValues) {
        HashMap<String, Object> param = new HashMap<>();
        // keyValues are put after uid and token, so a pair with the same key overwrites them.
        param.put("uid", AppConfig.uid);
        if (AppState.userInfo != null) {
            param.put("token", AppState.userInfo.get("token"));
        }
        // keyValues alternate key and value, and every key must be a String.
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put((String) keyValues[i], keyValues[i + 1]);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("request", name);
        map.put("param", param);
        return JsonUtil.toJson(map);
    }

    /** A raw POST to the stand-in, to set up or check its data; returns the parsed answer. */
    public static HashMap<String, Object> post(String url, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput makes the request a POST once the body is written.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an error status, which the catch turns into an
            // AssertionError.
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonUtil.fromJson(answer, new TypeToken<HashMap<String, Object>>() { });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new shopper: registered with the app's RegisterTask, logged in with its LoginTask
     * (AppState.userInfo), phone_account saved as the login screen does. Returns the phone.
     */
    public static String login() {
        server();
        // Cleared first so request adds no leftover token to the register call.
        AppState.userInfo = null;
        String phone = String.valueOf(nextPhone.incrementAndGet());
        // Register and login are sent the same encoded password.
        String pwd = PasswordEncoder.encode("secret1");
        Result registered = new Result();
        new RegisterTask("", RuntimeEnvironment.getApplication(), null,
                request("UREG", "phone", phone, "pwd", pwd)).execute(registered);
        if (!registered.await().success) {
            throw new AssertionError("register failed");
        }
        LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null,
                request("ULOGIN", "phone", phone, "pwd", pwd, "phoneInfo", ""));
        Result loggedIn = new Result();
        task.execute(loggedIn);
        // Both the callback and the task's resultCode must show success; resultCode must equal
        // 1000.
        if (!loggedIn.await().success || task.resultCode != 1000) {
            throw new AssertionError("login failed");
        }
        PreferenceUtil.getInstance().getEditor().putString("phone_account", phone).commit();
        return phone;
    }

    /** A callback that records how its task ended. */
    public static class Result implements TaskCallback {
        /**
         * volatile because the task may set it on another thread while await polls; null means the
         * task has not finished yet.
         */
        public volatile Boolean success;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure() {
            success = false;
        }

        public Result await() {
            ServerSupport.await(() -> success != null);
            return this;
        }
    }
}
