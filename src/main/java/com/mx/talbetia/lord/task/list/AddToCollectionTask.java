/*
 * Sends requestBody as a UTF-8 POST to ServerUrls.shopUcUrl on a client that lives only for this
 * call, and treats the call as failed only when the reply is empty, cannot be parsed, or carries
 * code 1001. The caller learns the outcome only from whether execute returns or throws, and after
 * a failure it can use getErrorKind to tell network trouble from other errors. onStart and
 * onFinish forward to the TaskCallback, and onCancel does nothing.
 */
package com.mx.talbetia.lord.task.list;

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

/**
 * Posts requestBody as a UTF-8 string to ServerUrls.shopUcUrl and only checks the reply's code;
 * nothing from the parsed reply is kept on this task.
 */
public class AddToCollectionTask extends BaseHttpTask {

    public String url = ServerUrls.shopUcUrl;
    public static final String TAG = "GetEventListTask";
    public static int NOT_FOUND_CODE = 404;
    private String errorKind = "other";
    public String dataType;
    public String requestBody;

    /**
     * This constructor leaves requestBody null, so the field must be set before execute.
     */
    public AddToCollectionTask(String str, Context context) {
        super(str, context);
    }

    public AddToCollectionTask(String str, Context context, ViewGroup vg,
                         String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public AddToCollectionTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    /**
     * Becomes "socketException" only after a connect timeout or socket error and is never reset,
     * so it stays "other" for empty replies, bad codes and parse errors.
     */
    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // Both client arguments are 15000; the client is made fresh for every execute.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        // requestBody must be set before execute; the two-argument constructor leaves it null.
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            // The HTTP status is not read, so success depends only on the body.
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // An empty body fails with the failed_to_get text, the same message as a 1001 reply.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            // Trace: code 1000 makes the outer test false and execute returns; code 1001 passes
            // both tests and throws; a missing code makes the outer test true and the inner test
            // false, so execute returns.
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new AddToCollectionResponseType(this));
            // The code goes through Double so 1000 and "1000.0" both give 1000; a non-numeric code
            // throws NumberFormatException and leaves errorKind as "other".
            if (resultHashmap.get("code") == null
                    || resultHashmap.get("code").equals("")
                    || Double.valueOf(resultHashmap.get("code").toString()).intValue() != 1000) {
                // a 1001 code counts as a failed request
                if (resultHashmap.get("code") != null
                        && !resultHashmap.get("code").toString().equals("")
                        && Double
                        .valueOf(resultHashmap.get("code").toString())
                        .intValue() == 1001) {
                    // Only 1001 fails here; a missing code or another value such as 1002 returns
                    // normally, just like 1000.
                    throw new Exception(this.context.getResources().getString(
                            R.string.failed_to_get));
                }
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is not a SocketException, so each needs its own catch.
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // The exception is rethrown unchanged, so callers still see the timeout type as well
            // as errorKind.
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // A socket error ends the same way as a timeout, with errorKind set and the exception
            // rethrown.
            throw e;
        } catch (Exception e) {
            Log.d(TAG,""+e.getMessage());
            // The failed_to_get exception from an empty or 1001 reply arrives here, and the caller
            // receives that same object with its message.
            throw e;
        } finally {
            // A new client is built for every call, so its connections are released here on
            // success and on failure.
            mClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart(TaskCallback callback) {
        // Only forwards to the callback; this task has no start work of its own.
        callback.onStart();
    }

    @Override
    public void onFinish(TaskCallback callback) {
        // Only forwards to the callback; the client has already been shut down in execute.
        callback.onFinish();
    }
}
