/*
 * Posts requestJson to ServerUrls.jifenUrl with a new 15-second client, turns the reply code into
 * resultCode, and shuts the client down in every case. An empty body throws with the failed_to_get
 * text, and any code other than 1000 or 1001 leaves resultCode at 0.
 */
package com.mx.talbetia.lord.net.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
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
 * 消息列表（MLIST）：1000 时 messages 为消息列表（每条有字符串 id），1001 表示没有消息。
 */
public class MessageListTask extends BaseHttpTask {
    public static final String TAG = "MessageListTask";

    public String url = ServerUrls.jifenUrl;
    public String requestJson;
    public int resultCode;
    /**
     * Null unless the code was 1000; a 1001 reply does not set it to an empty list.
     */
    public ArrayList<LinkedTreeMap<String, Object>> messages;

    public MessageListTask(String tag, Context context, ViewGroup vg, String requestJson) {
        super(tag, context, vg);
        this.requestJson = requestJson;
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
            // Checked before parsing because an empty body gives no map to read the code from.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString, new TypeToken<HashMap<String, Object>>() {
            });
            // Double.valueOf accepts both "1000" and 1000.0, the form Gson gives numbers in; a
            // non-numeric code throws NumberFormatException.
            int code = resultMap.get("code") == null || resultMap.get("code").toString().equals("") ? 0
                    : Double.valueOf(resultMap.get("code").toString()).intValue();
            if (code == 1000) {
                // Unchecked cast: a result that is not an array throws ClassCastException here,
                // while a null result leaves messages null with resultCode 1000.
                messages = (ArrayList<LinkedTreeMap<String, Object>>) resultMap.get("result");
                resultCode = 1000;
            } else if (code == 1001) {
                resultCode = 1001;
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
