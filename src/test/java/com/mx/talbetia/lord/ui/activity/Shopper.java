package com.mx.talbetia.lord.ui.activity;

import com.google.gson.Gson;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A shop user for the tests: registered and logged in through the stand-in. */
final class Shopper {

    private static long next = System.currentTimeMillis();

    /** Registers a new phone number (raw UREG; its sender is another issue's) and logs in with LoginTask. */
    static void login() {
        String phone = "139" + String.format("%08d", next++ % 100000000L);
        String pwd = PasswordEncoder.encode("secret1");
        post(ServerUrls.userUrl, request("UREG", "phone", phone, "pwd", pwd));
        AppState.userInfo = null;
        ServerSupport.Result result = new ServerSupport.Result();
        new LoginTask("", RuntimeEnvironment.getApplication(), null,
                new Gson().toJson(request("ULOGIN", "phone", phone, "pwd", pwd, "phoneInfo", ""))).execute(result);
        result.await();
    }

    /** Orders one of goods gid (no specs) to a new address, as the checkout would (raw UAA, UAL, UOA). */
    @SuppressWarnings("unchecked")
    static void order(String gid) {
        post(ServerUrls.ucUrl, request("UAA", "receiver", "张三", "phone", "13900000000", "address", "杭州", "isdefault", "1"));
        List<Map<String, Object>> addresses = (List<Map<String, Object>>) post(ServerUrls.shopUcUrl, request("UAL")).get("result");
        Map<String, Object> order = request("UOA", "aid", addresses.get(0).get("id"), "paytype", "1", "description", "");
        ((Map<String, Object>) order.get("param")).put("goods", List.of(Map.of("gid", gid, "count", "1", "pid", "")));
        post(ServerUrls.progoodUrl, order);
    }

    /** {"request": name, "param": {uid, token (when logged in), keyValues...}} */
    static Map<String, Object> request(String name, Object... keyValues) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", AppConfig.uid);
        if (AppState.userInfo != null) {
            param.put("token", AppState.userInfo.get("token"));
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put((String) keyValues[i], keyValues[i + 1]);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("request", name);
        map.put("param", param);
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> post(String url, Map<String, Object> body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
