/*
 * Posts requestBody as a UTF-8 entity to ServerUrls.ucUrl and, when the parsed reply carries code
 * 1000, stores its "result" object in the public result field for the caller. Each execute builds
 * its own HTTP client, logs the URL, body and reply, and parses the reply through JsonUtil with an
 * AddressMessageResponseType bound to this task. The client's connection manager is shut down
 * whether the call succeeds or throws. Failures are rethrown, and getErrorKind then tells
 * connection and socket faults apart from the rest.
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

public class AddressMessageTask extends BaseHttpTask {

    public String url = ServerUrls.ucUrl;
    public static final String TAG = "GetAddresstMessageTask";
    public static int NOT_FOUND_CODE = 404;
    /**
     * Stays "other" unless a connect timeout or socket error is caught, which sets it to
     * "socketException"; execute never resets it.
     */
    private String errorKind = "other";
    public String dataType;
    public String requestBody;
    /**
     * Holds null, or its earlier value, after any reply whose code is not 1000.
     */
    public LinkedTreeMap<String, Object> result=null;

    /**
     * Leaves requestBody null, so the caller must set the public field before execute runs.
     */
    public AddressMessageTask(String str, Context context) {
        super(str, context);
    }

    public AddressMessageTask(String str, Context context, ViewGroup vg,
                              String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public AddressMessageTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // A new client for each call, because the finally block shuts its connection manager down.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new AddressMessageResponseType(this));
            // The code goes through Double, so a value such as 1000.0 matches as 1000; a
            // non-numeric code throws NumberFormatException, which the generic catch logs and
            // rethrows.
            if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1000) {
                result=(LinkedTreeMap<String, Object>)resultHashmap.get("result");
            } else if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double
                    .valueOf(resultHashmap.get("code").toString())
                    .intValue() == 1001) {
                // Only code 1001 throws; a missing code or any other value returns normally with
                // result unchanged.
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
        } catch (ConnectTimeoutException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            throw e;
        } catch (Exception e) {
            Log.d(TAG,""+e.getMessage());
            throw e;
        } finally {
            // Runs after both success and rethrow, so no connection outlives the call.
            mClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart(TaskCallback callback) {
        callback.onStart();
    }

    @Override
    public void onFinish(TaskCallback callback) {
        callback.onFinish();
    }
}
