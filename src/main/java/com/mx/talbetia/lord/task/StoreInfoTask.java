/*
 * Fetches shop information from ServerUrls.shoperUrl and keeps the reply's result object in this
 * task's own public result field rather than in shared state. The first code 1000 reply fills
 * result, and later replies on the same instance replace it only when the task was built with
 * replaceExisting set. resultCode reports 1000 for data and 1001 for an empty or 1001 reply, while
 * getErrorType() separates network failures.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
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
 * 【功能名称】获取商店信息任务类<br/>
 */
public class StoreInfoTask extends BaseHttpTask {

    public static final String TAG = "GetStoreInformationTask";

    public static int NOT_FOUND_CODE = 404;
    public String json = null;

    /**
     * Defaults to 0 and keeps its old value when a reply has a code other than 1000 or 1001.
     */
    public int resultCode;

    /**
     * Kept across execute calls on the same instance, and null until the first code 1000 reply.
     */
    public com.google.gson.internal.LinkedTreeMap<String, String> result = null;

    public String url = ServerUrls.shoperUrl;
    private String errorType = "other";
    public String label;
    /**
     * Set only through the five-argument constructor. It decides whether a later reply replaces an
     * existing result.
     */
    private boolean replaceExisting = false;

    public String getErrorType() {
        return errorType;
    }

    public StoreInfoTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public StoreInfoTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    public StoreInfoTask(String wrapperId, Context context, ViewGroup vg, String json, boolean replaceExisting) {
        super(wrapperId, context, vg);
        this.json = json;
        this.replaceExisting = replaceExisting;
    }

    public StoreInfoTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient timeoutClient = new TimeoutHttpClient();
        HttpClient client = timeoutClient.createClient(15 * 1000, 15 * 1000);
        HttpPost request = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        Log.d(TAG, "json == " + json);

        StringEntity entity = new StringEntity(json, "UTF-8");
        request.setEntity(entity);

        try {
            String resultString;
            com.google.gson.internal.LinkedTreeMap resultMap = null;

            HttpResponse response = client.execute(request);

            resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new StoreInfoResultType());
            // The code's string form is parsed as a double and truncated, so "1000" and 1000.0
            // both match, and a non-numeric code throws NumberFormatException.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString()))).intValue() == 1000) {

                resultMap = (com.google.gson.internal.LinkedTreeMap) returnMap.get("result");
                resultCode = 1000;

                // Worked case on one instance: the first call stores the map. A second call with
                // an empty map sets resultCode to 1001; with replaceExisting it also swaps in that
                // empty map, and otherwise the first data stays. A second non-empty reply without
                // replaceExisting reports 1000 but leaves result unchanged.
                if (result == null) {
                    result = resultMap;
                } else {

                    if (resultMap.size() == 0) {
                        resultCode = 1001;
                    }

                    if (replaceExisting) {
                        // The old map is cleared before the swap, so any caller still holding it
                        // sees it emptied.
                        result.clear();
                        result = resultMap;
                    }
                }
            } else if (returnMap.get("code") != null && !(returnMap.get("code").toString().equals("")) && (Double.valueOf((returnMap.get("code").toString()))).intValue() == 1001) {
                resultCode = 1001;
            }
        } catch (ConnectTimeoutException ConET) {
            errorType = "socketException";
            Log.d(TAG, "" + ConET.getMessage());
            throw ConET;
        } catch (SocketException SockET) {
            errorType = "socketException";
            Log.d(TAG, "" + SockET.getMessage());
            throw SockET;
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getMessage());
            throw ex;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public void notifyStart(TaskCallback callback) {
        callback.onStart();

    }

    @Override
    public void notifyEnd(TaskCallback callback) {
        callback.onEnd();
    }

    @Override
    public void cancel() {

    }

}
