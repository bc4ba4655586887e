/*
 * Fills the three home lists from the ATTR attribute block. execute calls request only when forced
 * or when no block is cached; otherwise it sets code 1000 itself and reads AppState.goodsAttr
 * directly. request posts requestJson, parses the code and replaces the cached block only on 1000,
 * so a failed refresh keeps the old block.
 */
package com.mx.talbetia.lord.net.task;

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
 * 首页三个横向列表（ATTR）：今日推荐 firstList、本周热卖 secondList、猜你喜欢 thirdList，
 * 即属性块中键 "1"、"2"、"3" 的商品；没有的键对应的列表为 null。属性块存于 AppState.goodsAttr
 * （首页商品列表的回复也带着它），不强制刷新时直接使用已有的属性块。
 */
public class IndexPicTask extends BaseHttpTask {
    public static final String TAG = "IndexPicTask";

    public String url = ServerUrls.uappUrl;
    public String requestJson;
    /**
     * Stays 0 when the reply has no usable code; set to 1000 without any network call when the
     * cached block is used.
     */
    public int resultCode;
    public ArrayList<LinkedTreeMap<String, Object>> firstList;
    public ArrayList<LinkedTreeMap<String, Object>> secondList;
    public ArrayList<LinkedTreeMap<String, Object>> thirdList;

    /**
     * When true, execute ignores AppState.goodsAttr and always posts.
     */
    private boolean force;

    public IndexPicTask(String tag, Context context, ViewGroup vg, String requestJson, boolean force) {
        super(tag, context, vg);
        this.requestJson = requestJson;
        this.force = force;
    }

    @Override
    public void execute() throws Exception {
        if (force || AppState.goodsAttr == null) {
            request();
        } else {
            resultCode = 1000;
        }
        if (resultCode == 1000) {
            // Unchecked casts: Gson turns JSON arrays into ArrayList, so a missing key gives null
            // and a value that is not an array throws ClassCastException.
            firstList = (ArrayList<LinkedTreeMap<String, Object>>) AppState.goodsAttr.get("1");
            secondList = (ArrayList<LinkedTreeMap<String, Object>>) AppState.goodsAttr.get("2");
            thirdList = (ArrayList<LinkedTreeMap<String, Object>>) AppState.goodsAttr.get("3");
        }
    }

    private void request() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost post = new HttpPost(url);
        Log.d(TAG, "json == " + requestJson);
        post.setEntity(new StringEntity(requestJson, "UTF-8"));
        try {
            HttpResponse response = client.execute(post);
            String resultString = EntityUtils.toString(response.getEntity());
            Log.d(TAG, "resultString == " + resultString);
            // An empty reply throws before parsing, leaving resultCode and the lists unchanged.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString, new TypeToken<HashMap<String, Object>>() {
            });
            // Gson reads numbers as Double, so 1000 arrives as 1000.0 and intValue gives 1000; a
            // missing or empty code becomes 0.
            resultCode = resultMap.get("code") == null || resultMap.get("code").toString().equals("") ? 0
                    : Double.valueOf(resultMap.get("code").toString()).intValue();
            if (resultCode == 1000) {
                // The home goods list reply also sets this block, so either request refreshes what
                // later non-forced runs reuse.
                AppState.goodsAttr = (LinkedTreeMap<String, Object>) resultMap.get("result");
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
