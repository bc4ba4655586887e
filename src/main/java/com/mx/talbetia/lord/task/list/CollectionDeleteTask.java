/*
 * Sends one delete request: requestBody goes as a UTF-8 POST to ServerUrls.ucUrl on a client built
 * and shut down inside execute. The parsed reply is used only to reject code 1001. An empty or
 * unparseable reply also fails, while any other code returns normally. The caller sees success or
 * failure only as a normal return or an exception from execute, and getErrorKind marks the network
 * cases. onStart and onFinish forward to the TaskCallback, and onCancel does nothing.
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
 * Posts requestBody to ServerUrls.ucUrl instead of shopUcUrl, with the same code check as
 * AddToCollectionTask; it logs under the same "GetEventListTask" tag, so the two cannot be told apart in
 * the log.
 */
public class CollectionDeleteTask extends BaseHttpTask {

    /**
     * ucUrl is the only place this task differs from AddToCollectionTask, whose URL is shopUcUrl.
     */
    public String url = ServerUrls.ucUrl;
    public static final String TAG = "GetEventListTask";
    public static int NOT_FOUND_CODE = 404;
    private String errorKind = "other";
    public String dataType;
    public String requestBody;

    public CollectionDeleteTask(String str, Context context) {
        super(str, context);
    }

    public CollectionDeleteTask(String str, Context context, ViewGroup vg,
                              String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public CollectionDeleteTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    /**
     * Set to "socketException" only by the timeout and socket catches and never cleared, so a
     * reused instance keeps it after a later success.
     */
    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // The client is built with 15000 for both arguments and is never shared with another call.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        // requestBody must not be null here; only the three- and four-argument constructors set
        // it.
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            // Only the body is read; the status code plays no part in the result.
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // A null or empty body fails with the failed_to_get text, the same message as a 1001
            // reply.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            // Example: a reply of {"code":1001} parses, passes the outer test because 1001 is not
            // 1000, then throws at the inner test; {"code":1003} passes the outer test only and
            // returns.
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new CollectionDeleteResponseType(this));
            // The null and empty checks come first so toString and Double.valueOf never see a
            // missing code; "1000.0" parses to 1000.
            if (resultHashmap.get("code") == null
                    || resultHashmap.get("code").equals("")
                    || Double.valueOf(resultHashmap.get("code").toString()).intValue() != 1000) {
                // a 1001 code counts as a failed request
                if (resultHashmap.get("code") != null
                        && !resultHashmap.get("code").toString().equals("")
                        && Double
                        .valueOf(resultHashmap.get("code").toString())
                        .intValue() == 1001) {
                    // Only code 1001 raises an error; every other code except 1000 is accepted
                    // without complaint.
                    throw new Exception(this.context.getResources().getString(
                            R.string.failed_to_get));
                }
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is not a subclass of SocketException, hence the separate
            // catch with the same result.
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // The exception is rethrown unchanged after errorKind is set, so the caller gets both
            // the type and the kind.
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // A socket error ends the same way as a timeout.
            throw e;
        } catch (Exception e) {
            Log.d(TAG,""+e.getMessage());
            // The failed_to_get exception and any parse or number errors arrive here and are
            // rethrown unchanged, with errorKind left as it was.
            throw e;
        } finally {
            // Runs on every path, since this client serves only this call.
            mClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart(TaskCallback callback) {
        // Only forwards the start to the callback.
        callback.onStart();
    }

    @Override
    public void onFinish(TaskCallback callback) {
        // Only forwards the finish to the callback.
        callback.onFinish();
    }
}
