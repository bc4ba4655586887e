/*
 * Posts an order-detail or logistics request on BaseHttpTask's worker thread and keeps the 1000
 * result in data for the caller to read once onSuccess fires. Code 1001 and an empty body both
 * throw the failed_to_get text. A code outside 1000 and 1001 throws nothing and leaves data null,
 * so success alone doesn't guarantee data. Like IndexGoodsListTask, it records connect timeouts
 * and socket errors in errorKind and always rethrows. Start and finish are forwarded to the
 * callback's onStart and onFinish.
 */
package com.mx.talbetia.lord.task.detail;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.talbetia.lord.task.BaseHttpTask;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

import java.net.SocketException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 订单详情与物流：type "1" 为订单详情（UOI），type "2" 为物流跟踪（LOGIS）。两者都发往 ucUrl，
 * 1000 时把 result 存入 data，1001 时失败。
 */
public class LogisticsTask extends BaseHttpTask {

    public String url = ServerUrls.ucUrl;
    public static final String TAG = "LogisticsTask";
    /**
     * "socketException" after a connect timeout or SocketException; "other" on success and every
     * other failure, including a 1001 reply.
     */
    private String errorKind = "other";
    public String requestBody;
    /** "1" 订单详情，"2" 物流跟踪 */
    public String type;
    /** 1000 时的 result：订单详情为 order/address/goods，物流为 comname/typenu/logistics */
    public LinkedTreeMap<String, Object> data = null;

    public LogisticsTask(String str, Context context, ViewGroup vg,
                         String requestBody, String type) {
        super(str, context, vg);
        this.requestBody = requestBody;
        this.type = type;
    }

    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        // type is only logged in this class; the request body is posted unchanged whatever its
        // value.
        Log.d(TAG, "URL == " + url + " type == " + type);
        Log.d(TAG, "json == " + requestBody);
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new LogisticsResponseType(this));
            // Code 1000.0 from Gson truncates to 1000; a non-numeric code makes Double.valueOf
            // throw, which is caught below as a plain failure.
            if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1000) {
                // Unchecked cast: result is expected to be a JSON object, which Gson parses into a
                // LinkedTreeMap.
                data = (LinkedTreeMap<String, Object>) resultHashmap.get("result");
            } else if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1001) {
                // This exception lands in the generic catch, so errorKind stays "other".
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
        } catch (ConnectTimeoutException e) {
            errorKind = "socketException";
            Log.d(TAG, "" + e.getMessage());
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG, "" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
            throw e;
        } finally {
            // Runs on every path, so the client made for this call never outlives it.
            mClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onStart(TaskCallback callback) {
        // Runs on the caller's thread before the worker thread starts.
        callback.onStart();
    }

    @Override
    public void onFinish(TaskCallback callback) {
        callback.onFinish();
    }
}
