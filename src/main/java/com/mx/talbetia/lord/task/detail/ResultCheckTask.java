/*
 * Posts requestBody to ServerUrls.ucUrl only to check the server's answer: nothing from the reply
 * is stored, and success means execute returns without an exception. Each call builds its own HTTP
 * client and parses the reply through JsonUtil with a ResultCheckResponseType bound to this task.
 * The finally block shuts the client down on every path. An empty reply or a code of 1001 throws.
 * Network errors set errorKind before being rethrown, so callers read getErrorKind after catching.
 */
package com.mx.talbetia.lord.task.detail;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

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

public class ResultCheckTask extends BaseHttpTask {

    public String url = ServerUrls.ucUrl;
    public static final String TAG = "GetEventListTask";
    public static int NOT_FOUND_CODE = 404;
    /**
     * Set to "socketException" by the timeout and socket catches and otherwise left as "other";
     * nothing resets it between calls.
     */
    private String errorKind = "other";
    public String dataType;
    public String requestBody;

    /**
     * Leaves requestBody null, so the public field must be set before execute.
     */
    public ResultCheckTask(String str, Context context) {
        super(str, context);
    }

    public ResultCheckTask(String str, Context context, ViewGroup vg,
                           String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public ResultCheckTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // A new client for each call, since it is shut down in finally.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // An empty reply is reported with the failed_to_get string resource.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new ResultCheckResponseType(this));
            // Code 1000 skips this block and execute returns. Code 1001 enters and throws. A
            // missing code or a value such as 2000 also enters but falls through, so execute
            // returns as if it succeeded. Parsing via Double lets 1000.0 count as 1000.
            if (resultHashmap.get("code") == null
                    || resultHashmap.get("code").equals("")
                    || Double.valueOf(resultHashmap.get("code").toString()).intValue() != 1000) {
                // a 1001 code counts as a failed request
                if (resultHashmap.get("code") != null
                        && !resultHashmap.get("code").toString().equals("")
                        && Double
                        .valueOf(resultHashmap.get("code").toString())
                        .intValue() == 1001) {
                    throw new Exception(this.context.getResources().getString(
                            R.string.failed_to_get));
                }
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
            // Rethrows everything else, including the failed_to_get exceptions thrown above, after
            // logging the message.
            Log.d(TAG,""+e.getMessage());
            throw e;
        } finally {
            // Runs on success and on every rethrow.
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
