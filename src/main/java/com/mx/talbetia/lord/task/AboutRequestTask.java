/*
 * Fetches the About content by posting json on BaseHttpTask's worker thread and reading a
 * code/result reply. An empty body, or any parse or network error, is logged and rethrown, so
 * BaseHttpTask reports failure. A reply whose code is neither 1000 nor 1001 throws nothing, so it
 * counts as success while resultCode is still 0.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.store6068.R;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 【功能名称】关于我们：请求 ABOUT 接口<br/>
 * Posts json to ServerUrls.uappUrl. On code 1000 the result (a list of text lines) is kept in
 * contentLines; resultCode holds 1000 or 1001, or stays 0 for any other code.
 */
public class AboutRequestTask extends BaseHttpTask {

    public static final String TAG = "AboutRequestTask";

    public String json = null;

    public int resultCode = 0;

    public List<String> contentLines = null;

    public String url = ServerUrls.uappUrl;

    public AboutRequestTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15 * 1000, 15 * 1000);
        HttpPost request = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        Log.d(TAG, "json == " + json);
        request.setEntity(new StringEntity(json, "UTF-8"));

        try {
            HttpResponse response = client.execute(request);
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new AboutResultType());
            // Gson gives numbers as Double, so a code of 1000 reads 1000.0 and truncates to 1000;
            // a non-numeric code makes Double.valueOf throw, which the catch below rethrows.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {
                // Unchecked cast: result is taken as the JSON array Gson parsed into a List.
                contentLines = (List<String>) returnMap.get("result");
                resultCode = 1000;
            } else if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1001)) {
                resultCode = 1001;
            }
        } catch (Exception ex) {
            // Logs then rethrows, so BaseHttpTask still sees the failure and calls onFailure.
            Log.d(TAG, "" + ex.getMessage());
            throw ex;
        } finally {
            // Releases connections on every path, including the throws above.
            client.getConnectionManager().shutdown();
        }
    }
}
