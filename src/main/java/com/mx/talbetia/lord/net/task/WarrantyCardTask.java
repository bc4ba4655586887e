/*
 * Follows the same POST flow as the other tasks: a new 15-second client per run, the json body
 * sent as UTF-8, the reply parsed into a map, and the client shut down in finally. Failures are
 * logged and rethrown to the BaseHttpTask caller.
 */
package com.mx.talbetia.lord.net.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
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
 * 【功能名称】保修卡列表：请求 UWARRANTY 接口<br/>
 * Posts json to ServerUrls.shopUcUrl. status holds the reply code (1000 or 1001, 0 for any
 * other); on 1000 data holds the cards, each with its "records" list of {addtime, info}; on 1001
 * (no cards) it is empty. It stays null when the load fails.
 */
public class WarrantyCardTask extends BaseHttpTask {

    public static final String TAG = "WarrantyCardTask";

    public String json = null;

    public int status = 0;

    public ArrayList<LinkedTreeMap<String, Object>> data = null;

    public String url = ServerUrls.shopUcUrl;

    public WarrantyCardTask(String wrapperId, Context context, ViewGroup vg, String json) {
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

            // An empty body throws before parsing, so status and data keep their starting values
            // of 0 and null.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            // The named TypeToken subclass keeps HashMap<String, Object> as the target type, just
            // as an anonymous subclass would.
            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new WarrantyCardResultType());
            // equals("") matches only a string code. A numeric code arrives as a Double such as
            // 1000.0 and becomes 1000 through toString and intValue, while a non-numeric string
            // throws NumberFormatException.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {
                data = (ArrayList<LinkedTreeMap<String, Object>>) returnMap.get("result");
                status = 1000;
            } else if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1001)) {
                // A non-null empty list matters because LoadFailureHelper.update shows its hint
                // only for null data, so an empty card list gets no failure hint.
                data = new ArrayList<LinkedTreeMap<String, Object>>();
                status = 1001;
            }
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getMessage());
            throw ex;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
