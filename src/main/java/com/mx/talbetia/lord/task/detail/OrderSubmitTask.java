/*
 * Runs one order request: it posts requestBody to ServerUrls.progoodUrl on a client built and shut
 * down within the call, rejects an empty reply, and parses the JSON into a map through
 * OrderResponseType. The reply's code picks one of four branches that set resultCode and, for
 * 1000, copy the order values into public fields. Network errors set errorKind before being
 * rethrown, and all other errors are rethrown as they are. Callers read resultCode and the order
 * fields after execute returns; onStart and onFinish only forward to the TaskCallback.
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

/**
 * Posts an order request to progoodUrl and maps the reply code to resultCode, filling the order
 * fields only on 1000.
 */
public class OrderSubmitTask extends BaseHttpTask {

    public String url = ServerUrls.progoodUrl;
    public static final String TAG = "GetEventListTask";
    public static int NOT_FOUND_CODE = 404;
    /**
     * Becomes "socketException" only in the timeout and socket catches and is never reset, so it
     * stays "other" for empty replies, bad codes and parse errors.
     */
    private String errorKind = "other";
    public String dataType;
    public String requestBody;
    /**
     * Only 1000, 1001, 1002 and 1005 change this; any other code leaves the value from an earlier
     * run.
     */
    public int resultCode=0;
    /**
     * Set together on 1000 and cleared to "" on 1001; 1002 and 1005 leave them as they were.
     */
    public String orderCode,total,orderId,price;

    public OrderSubmitTask(String str, Context context) {
        super(str, context);
    }

    public OrderSubmitTask(String str, Context context, ViewGroup vg,
                           String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public OrderSubmitTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // A new client with 15000 for both arguments serves only this call; the finally block
        // shuts it down.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        // requestBody must be set; the two-argument constructor leaves it null.
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            // The HTTP status is never read; only the body decides the outcome.
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // An empty body is turned into an exception with the failed_to_get text, which the
            // generic catch rethrows.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            // "code" is parsed again in every condition; a non-numeric code throws
            // NumberFormatException in the first one, before any branch is chosen, and errorKind
            // stays "other".
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new OrderResponseType(this));
            // Unlike the other tasks this one checks the parsed map for null, so a null map falls
            // through every branch and returns with resultCode unchanged.
            if (resultHashmap!=null&&resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1000) {
                resultCode=1000;
                // A 1000 reply must carry "ordercode", "sum", "oid" and "price"; a missing key throws
                // NullPointerException, which leaves resultCode at 1000 with only some fields set.
                orderCode=resultHashmap.get("ordercode").toString();
                // Each value goes through toString, so a number held as a Double becomes text such
                // as "7.0" rather than "7".
                total=resultHashmap.get("sum").toString();
                orderId=resultHashmap.get("oid").toString();
                price=resultHashmap.get("price").toString();
            }else if (resultHashmap!=null&&resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1002) {
                // The branches are tried in the order 1000, 1002, 1001, 1005; the order does not
                // matter, since each tests for one exact value.
                resultCode=1002;
            } else if (resultHashmap!=null&&resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double
                    .valueOf(resultHashmap.get("code").toString())
                    .intValue() == 1001) {
                resultCode=1001;
                // Cleared so callers reading these after a 1001 do not see an earlier order.
                orderCode="";
                total="";
                // price is not among the fields reset here, so it keeps the value from the last
                // 1000 reply.
                orderId="";
            }else if (resultHashmap!=null&&resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double
                    .valueOf(resultHashmap.get("code").toString())
                    .intValue() == 1005) {
                // A code outside these four, for example 1003, matches no branch, so execute
                // returns normally with nothing changed.
                resultCode=1005;
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is not a SocketException, so both are caught to give the
            // same kind.
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // The exception is rethrown unchanged, so the caller still sees the timeout type.
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            throw e;
        } catch (Exception e) {
            // The empty-reply exception, parse errors and NullPointerException from a missing
            // order key all end up here and are rethrown as they are.
            Log.d(TAG,""+e.getMessage());
            throw e;
        } finally {
            // Runs on success and failure alike, so no connection from this call stays open.
            mClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Cancelling does nothing in this task.
     */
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
