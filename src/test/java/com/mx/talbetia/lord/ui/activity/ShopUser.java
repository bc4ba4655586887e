package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helper: a new shopper registered (UREG, a raw post) and logged in with the app's LoginTask. */
final class ShopUser {

    private static final AtomicInteger next = new AtomicInteger(10000000);

    static String request(String name, String... keyValues) {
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

    /** Leaves the new shopper's session in AppState.userInfo. */
    static void login() throws Exception {
        String phone = "139" + next.incrementAndGet();
        String pwd = PasswordEncoder.encode("secret1");
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.userUrl).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request("UREG", "phone", phone, "pwd", pwd).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
        ServerSupport.Result result = new ServerSupport.Result();
        new LoginTask("", RuntimeEnvironment.getApplication(), null,
                request("ULOGIN", "phone", phone, "pwd", pwd)).execute(result);
        result.await();
        if (AppState.userInfo == null) {
            throw new AssertionError("login failed");
        }
    }
}
