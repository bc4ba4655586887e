/*
 * Requests store data from the SERVICE endpoint and caches the reply's result object in
 * AppState.storeInfo when a code 1000 reply arrives and nothing is cached yet. While
 * AppState.storeInfo is non-null, later replies are fetched and parsed but not stored. Callers
 * learn of failures through thrown exceptions and getErrorType().
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppState;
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
 * 【功能名称】请求 SERVICE 接口并缓存返回结果的任务<br/>
 */
public class ServiceTask extends BaseHttpTask {

    /**
     * The tag also serves as the endpoint suffix: url appends this value to ServerUrls.uappUrl, so
     * changing the tag changes the request address.
     */
    public static final String TAG = "SERVICE";

    public static int NOT_FOUND_CODE = 404;
    /**
     * Left null by the two-argument constructor and sent as the body, so it must be set before
     * execute.
     */
    public String json = null;

    public String url = ServerUrls.uappUrl + TAG;
    private String errorType = "other";
    public String label;

    public String getErrorType() {
        return errorType;
    }

    public ServiceTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public ServiceTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    public ServiceTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
    }

    /**
     * Posts json as a UTF-8 body. On code 1000 it caches the result in AppState.storeInfo. Any
     * other code returns quietly with nothing changed and no result code kept.
     */
    @Override
    public void execute() throws Exception {
        TimeoutHttpClient timeoutClient = new TimeoutHttpClient();
        // 15 * 1000 = 15000 for both limits.
        HttpClient client = timeoutClient.createClient(15 * 1000, 15 * 1000);
        HttpPost request = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        Log.d(TAG, "json == " + json);

        StringEntity entity = new StringEntity(json, "UTF-8");
        request.setEntity(entity);

        try {
            String resultString;

            HttpResponse response = client.execute(request);

            resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if(resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new ServiceResultType());

            // The code's string form is parsed as a double and truncated, so "1000" and 1000.0
            // both match.
            if(returnMap.get("code") != null && !(returnMap.get("code").equals(""))&& (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {

                // The result has to be a JSON object, or the cast throws ClassCastException into
                // the generic catch.
                com.google.gson.internal.LinkedTreeMap resultMap = (com.google.gson.internal.LinkedTreeMap)returnMap.get("result");
                // The first success wins. With a cached map present this reply is dropped, so a
                // refresh needs AppState.storeInfo to be null first.
                if(AppState.storeInfo == null) {
                    AppState.storeInfo = resultMap;
                }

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
            // Shuts the per-call client down on success and on failure.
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
