/*
 * Fetches one page of discount goods on BaseHttpTask's worker thread and merges it straight into
 * the shared AppState.discountGoodsList, so the list is modified off the UI thread. Pages are
 * appended, and a refresh empties the list first. A page whose last id already ends the list is
 * dropped as a repeat. Codes other than 1000 and 1001 neither throw nor change resultCode.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 优惠商品列表（DGLIST）：分页放入 AppState.discountGoodsList。resultCode 为 1000 表示有新数据，
 * 1001 表示没有（更多）商品，空的后续页也算 1001。
 */
public class DiscountGoodsListTask extends BaseHttpTask {
    public static final String TAG = "DiscountGoodsListTask";

    public String url = ServerUrls.uappUrl;
    public String requestJson;
    public int resultCode;

    /**
     * 为 true 时清空列表后放入这一页（下拉刷新）
     */
    private boolean refresh;

    public DiscountGoodsListTask(String tag, Context context, ViewGroup vg, String requestJson, boolean refresh) {
        super(tag, context, vg);
        this.requestJson = requestJson;
        this.refresh = refresh;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost post = new HttpPost(url);
        Log.d(TAG, "json == " + requestJson);
        post.setEntity(new StringEntity(requestJson, "UTF-8"));
        try {
            HttpResponse response = client.execute(post);
            String resultString = EntityUtils.toString(response.getEntity());
            Log.d(TAG, "resultString == " + resultString);
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString, new OuterTaskResultType(this));
            // A JSON number arrives as a Double such as 1000.0, which intValue() truncates to
            // 1000; a missing or empty code becomes 0.
            int code = resultMap.get("code") == null || resultMap.get("code").toString().equals("") ? 0
                    : Double.valueOf(resultMap.get("code").toString()).intValue();
            if (code == 1000) {
                ArrayList<LinkedTreeMap<String, String>> page = (ArrayList<LinkedTreeMap<String, String>>) resultMap.get("result");
                resultCode = 1000;
                if (AppState.discountGoodsList == null) {
                    // 第一页即为共享列表，之后的页追加到同一个列表中
                    AppState.discountGoodsList = page;
                    // Returning here skips the empty-page and refresh steps, so an empty first
                    // page still reports 1000.
                    return;
                }
                // An empty later page means no more goods; with refresh it also leaves the list
                // emptied.
                if (page.size() == 0) {
                    resultCode = 1001;
                }
                if (refresh) {
                    // removeAll with the list itself empties it in place, keeping the object that
                    // others hold.
                    AppState.discountGoodsList.removeAll(AppState.discountGoodsList);
                }
                // 这一页的最后一条已在列表末尾时不再追加
                if (page.size() != 0 && (AppState.discountGoodsList.size() == 0
                        || !page.get(page.size() - 1).get("id").equals(
                                AppState.discountGoodsList.get(AppState.discountGoodsList.size() - 1).get("id")))) {
                    AppState.discountGoodsList.addAll(page);
                }
            } else if (code == 1001) {
                resultCode = 1001;
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
