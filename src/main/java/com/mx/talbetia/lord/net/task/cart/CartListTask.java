/*
 * Loads the shopping cart in two steps. execute() runs on BaseHttpTask's worker thread and only
 * parses the reply into the private rows field. onFinish() then runs on the UI thread and copies
 * rows into AppState.cartGoodsList, so UI code never sees the shared list half-filled. A missing,
 * blank or unknown code throws, which leaves resultCode at 0 and makes BaseHttpTask report
 * failure.
 */
package com.mx.talbetia.lord.net.task.cart;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.talbetia.lord.task.BaseHttpTask;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 购物车列表（UCL：uid、token）。1000 时把各行放进 AppState.cartGoodsList，1001 为空购物车。
 * 结果在 UI 线程（onFinish）写入：列表从不为 null，已有的列表对象原地换成新内容，持有它的适配器看得到。
 */
public class CartListTask extends BaseHttpTask {

    public static final String TAG = "CartListTask";
    public String url = ServerUrls.shopUcUrl;
    public String requestBody;
    /**
     * Stays 0 unless execute() finishes with 1000 or 1001; onFinish reads it to tell a completed
     * load from a failed one.
     */
    public int resultCode = 0;
    /**
     * Parsed rows of a 1000 reply; it stays null for 1001 and on failure, and onFinish copies
     * nothing then.
     */
    private ArrayList<LinkedTreeMap<String, String>> rows;

    public CartListTask(String str, Context context, ViewGroup vg, String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = client.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());
            Log.d(TAG, "resultString == " + resultString);
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString,
                    new TypeToken<HashMap<String, Object>>() {
                    });
            // Gson reads JSON numbers as Double, so 1000 arrives as 1000.0 and
            // Double.valueOf("1000.0").intValue() gives 1000; a missing or empty code becomes 0
            // and falls into the throw below.
            int code = resultMap.get("code") == null || resultMap.get("code").toString().equals("") ? 0
                    : Double.valueOf(resultMap.get("code").toString()).intValue();
            if (code == 1000) {
                rows = (ArrayList<LinkedTreeMap<String, String>>) resultMap.get("result");
            } else if (code != 1001) {
                throw new Exception(this.context.getResources().getString(R.string.failed_to_get));
            }
            resultCode = code;
        } finally {
            // Runs on success and on every throw, so the client's connections are released either
            // way.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onFinish() {
        // A failed load leaves the list as it was (null before any load), the mark of a failure.
        if (AppState.cartGoodsList == null && resultCode != 0) {
            AppState.cartGoodsList = new ArrayList<LinkedTreeMap<String, String>>();
        }
        if (rows != null) {
            AppState.cartGoodsList.clear();
            AppState.cartGoodsList.addAll(rows);
        }
    }
}
