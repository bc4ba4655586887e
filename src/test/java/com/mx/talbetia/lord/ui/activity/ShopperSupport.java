package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PasswordEncoder;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A fresh shopper per test: registered (raw UREG) and logged in through LoginTask. */
final class ShopperSupport {

    private static final AtomicInteger next = new AtomicInteger();

    /** Registers a new phone, logs it in, clears the state the screens read. */
    static void login() {
        ServerSupport.server();
        AppState.userInfo = null;
        AppState.orderList = null;
        AppState.selectedAddress = null;
        AppState.goodsInfo = null;
        AppState.pictureList = null;
        String phone = String.format("138%08d", (System.nanoTime() / 1000 + next.incrementAndGet()) % 100000000);
        String pwd = PasswordEncoder.encode("secret1");
        assertEquals(1000.0, post(ServerUrls.userUrl, "UREG", "phone", phone, "pwd", pwd).get("code"));
        LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null,
                json("ULOGIN", "phone", phone, "pwd", pwd, "uid", AppConfig.uid, "phoneInfo", "test"));
        ServerSupport.Result result = new ServerSupport.Result();
        task.execute(result);
        assertTrue(result.await().success);
        assertEquals(1000, task.resultCode);
    }

    static String json(String request, Object... keyValues) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", AppConfig.uid);
        if (AppState.userInfo != null) {
            param.put("token", AppState.userInfo.get("token"));
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            param.put((String) keyValues[i], keyValues[i + 1]);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("request", request);
        map.put("param", param);
        return JsonUtil.toJson(map);
    }

    /** A raw request to the stand-in, to set up or check its data. */
    static HashMap<String, Object> post(String url, String request, Object... keyValues) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json(request, keyValues).getBytes(StandardCharsets.UTF_8));
            }
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonUtil.fromJson(answer, new TypeToken<HashMap<String, Object>>() { });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T result(String url, String request, Object... keyValues) {
        return (T) post(url, request, keyValues).get("result");
    }

    /** Adds an address (the first is the default); returns its id. */
    static String addAddress(String receiver) {
        post(ServerUrls.ucUrl, "UAA", "receiver", receiver, "phone", "13800000000", "address", "文三路 1 号",
                "isdefault", "0");
        List<Map<String, String>> list = result(ServerUrls.shopUcUrl, "UAL");
        return list.get(list.size() - 1).get("id");
    }

    /** Orders count of goods gid to aid, cash on delivery; returns the oid. */
    static String placeOrder(String gid, String aid, int count) {
        List<Map<String, String>> goods = new ArrayList<>();
        goods.add(Map.of("gid", gid, "count", String.valueOf(count), "pid", ""));
        HashMap<String, Object> answer = post(ServerUrls.progoodUrl, "UOA", "goods", goods, "aid", aid,
                "paytype", "1", "description", "");
        assertEquals(1000.0, answer.get("code"));
        return answer.get("oid").toString();
    }

    static Map<String, String> order(String oid) {
        return ShopperSupport.<Map<String, Map<String, String>>>result(ServerUrls.ucUrl, "UOI", "oid", oid).get("order");
    }

    static void confirmDialog() {
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
