/*
 * Static helpers for the activity tests. login clears the AppState fields the screens read and
 * logs in a new user through ServerSupport. The other helpers wrap ServerSupport.request and post:
 * they build a request from alternating key and value arguments, read the reply's "result" field,
 * add addresses and place or read orders. Replies come back as Gson-parsed maps, so numbers in
 * them arrive as doubles.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.ServerSupport;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.task.LoginTask;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static org.junit.Assert.assertEquals;

/** A fresh shopper per test, and raw requests to set up or check the stand-in's data. */
final class ShopperSupport {

    /** Clears the state the screens read and logs a new shopper in. */
    static void login() {
        // ServerSupport.server() runs before anything else, ahead of the login request sent
        // through ServerSupport.
        ServerSupport.server();
        AppState.userInfo = null;
        AppState.orderList = null;
        AppState.selectedAddress = null;
        AppState.goodsInfo = null;
        AppState.pictureList = null;
        // Login runs last, so the user info it sets is not wiped by the resets above it.
        ServerSupport.login();
    }

    static String json(String request, Object... keyValues) {
        return ServerSupport.request(request, keyValues);
    }

    /** A raw request to the stand-in, to set up or check its data. */
    static HashMap<String, Object> post(String url, String request, Object... keyValues) {
        return ServerSupport.post(url, json(request, keyValues));
    }

    @SuppressWarnings("unchecked")
    static <T> T result(String url, String request, Object... keyValues) {
        // Unchecked: the caller's target type decides the cast, so a wrong type fails only where
        // the value is used.
        return (T) post(url, request, keyValues).get("result");
    }

    /** Adds an address (the first is the default); returns its id. */
    static String addAddress(String receiver) {
        // Every address is sent with isdefault "0".
        post(ServerUrls.ucUrl, "UAA", "receiver", receiver, "phone", "13800000000", "address", "文三路 1 号",
                "isdefault", "0");
        // The id is read from the listing afterwards, and the last entry is taken, so this relies
        // on a new address being listed last.
        List<Map<String, String>> list = result(ServerUrls.shopUcUrl, "UAL");
        return list.get(list.size() - 1).get("id");
    }

    /** Orders count of goods gid to aid, cash on delivery; returns the oid. */
    static String placeOrder(String gid, String aid, int count) {
        List<Map<String, String>> goods = new ArrayList<>();
        goods.add(Map.of("gid", gid, "count", String.valueOf(count), "pid", ""));
        HashMap<String, Object> answer = post(ServerUrls.progoodUrl, "UOA", "goods", goods, "aid", aid,
                "paytype", "1", "description", "");
        // Gson parses numbers as doubles, so the success code is compared as 1000.0, and any other
        // code fails the test here.
        assertEquals(1000.0, answer.get("code"));
        // toString gives a result whether oid comes back as a string or as a number.
        return answer.get("oid").toString();
    }

    static Map<String, String> order(String oid) {
        // The UOI result wraps the order in an "order" field; the explicit type argument picks the
        // nested map type for result.
        return ShopperSupport.<Map<String, Map<String, String>>>result(ServerUrls.ucUrl, "UOI", "oid", oid).get("order");
    }

    /**
     * Presses the positive button of the dialog DialogHelper last stored; a dialog that is not an
     * AlertDialog throws ClassCastException.
     */
    static void confirmDialog() {
        ((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An order row with an attribute, a discount, points and a picture, to bind before a bare one. */
    @SuppressWarnings("unchecked")
    static <V> LinkedTreeMap<String, V> fullRow() {
        // Every value is a String cast to V without a check, so reading a value as any other type
        // fails where it is used.
        LinkedTreeMap<String, V> full = new LinkedTreeMap<>();
        // LinkedTreeMap keeps insertion order, and it is the map type Gson builds from replies.
        for (String[] kv : new String[][] {{"value", "白色"}, {"price", "99"}, {"dprice", "79"}, {"balance", "5"},
                {"picture", "http://127.0.0.1/a.png"}}) {
            full.put(kv[0], (V) kv[1]);
        }
        return full;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
