/*
 * Runs one synchronous POST inside the BaseHttpTask framework. execute builds a 15-second client,
 * sends requestBody as UTF-8 and parses the JSON reply into a map; it then either stores result or
 * throws with the R.string.failed_to_get text. Subclasses change only the target, by reassigning
 * url.
 */
package com.mx.talbetia.lord.net.async.request;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.talbetia.lord.task.BaseHttpTask;
import com.mx.store6068.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 购物车数量修改请求（UCC：mark 为 "+"、"-" 或新的数量）。只看结果码：1000 成功，其它都算失败；
 * 成功时 result 是应答的 result。
 */
public class RequestTask extends BaseHttpTask {

    public static final String TAG = "RequestTask";
    /**
     * Public and non-final so a subclass constructor can point the task at another endpoint;
     * execute reads it only when it runs.
     */
    public String url = ServerUrls.ucUrl;
    public String requestBody;
    public Object result;

    public RequestTask(String str, Context context, ViewGroup vg, String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        // 请求体可能含有令牌或密码，不写入日志
        Log.d(TAG, "json == [hidden]");
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = client.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());
            Log.d(TAG, "resultString == " + resultString);
            // An empty or missing body becomes null and fails the check below.
            HashMap<String, Object> resultMap = resultString == null || resultString.equals("") ? null
                    : JsonUtil.fromJson(resultString, new TypeToken<HashMap<String, Object>>() {
                    });
            // 结果码可能是数字也可能是字符串，"1000"、1000、1000.0 都算成功
            if (resultMap == null || resultMap.get("code") == null || resultMap.get("code").toString().equals("")
                    || Double.valueOf(resultMap.get("code").toString()).intValue() != 1000) {
                // A non-numeric code makes Double.valueOf throw NumberFormatException before this
                // point, which also ends execute with an exception.
                throw new Exception(this.context.getResources().getString(R.string.failed_to_get));
            }
            result = resultMap.get("result");
        } finally {
            // Runs on both success and failure, closing the connections of the client created for
            // this call.
            client.getConnectionManager().shutdown();
        }
    }
}
