/*
 * Posts requestBody to ServerUrls.shopUcUrl on a client built for this call alone, parses the JSON
 * reply into a map through OrderListResponseType, and on code 1000 merges the reply's "result"
 * array into the shared AppState.orderList. The caller builds the task with a request body and
 * runs execute, which either returns with resultCode set or rethrows the failure. After a failure,
 * getErrorKind tells network trouble from other errors. onStart and onFinish only forward to the
 * TaskCallback they are given, and onCancel does nothing.
 */
package com.mx.talbetia.lord.task.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.talbetia.lord.task.BaseHttpTask;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a page of orders (UOL) from shopUcUrl and adds it to the shared static AppState.orderList,
 * so every user of that list sees the result.
 */
public class OrderListTask extends BaseHttpTask {

    public String url = ServerUrls.shopUcUrl;
    public static final String TAG = "GetAddressListTask";
    public static int NOT_FOUND_CODE = 404;
    /**
     * Starts as "other" and becomes "socketException" only in the timeout and socket catches
     * below; nothing resets it, so a reused task keeps the kind from an earlier failed run.
     */
    private String errorKind = "other";
    public String dataType;
    public String requestBody;
    /**
     * Set only on 1000 or 1001 and never reset between runs.
     */
    public int resultCode=0;

    public OrderListTask(String str, Context context) {
        super(str, context);
    }

    /**
     * The ViewGroup goes only to the BaseHttpTask constructor; nothing in this class reads it.
     */
    public OrderListTask(String str, Context context, ViewGroup vg,
                               String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public OrderListTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // A new client is made for each execute with 15000 for both arguments, and the finally
        // block shuts its connection manager down on every path.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        // requestBody must not be null; the two-argument constructor leaves it unset.
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            // Only the body is used; the status line is never read, so any reply with a body goes
            // on to the empty check and parsing.
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // An empty or null body becomes an exception with the failed_to_get text, which the
            // generic catch logs and rethrows with errorKind still "other".
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            // Each condition below reads "code" again; a number may be held as a Double, so
            // toString then Double.valueOf then intValue turns 1000 and 1000.0 alike into 1000,
            // while a non-numeric code throws NumberFormatException.
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new OrderListResponseType(this));
            if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1000) {
                // "result" must be a JSON array of objects; if it is missing, page is null, so the
                // first load leaves the cache null and a later load throws NullPointerException at
                // page.size().
                ArrayList<LinkedTreeMap<String, String>> page
                        = (ArrayList<LinkedTreeMap<String, String>>) resultHashmap
                        .get("result");
                resultCode=1000;
                // The first page becomes the cache itself, so later pages are added into the
                // server's list object.
                if(AppState.orderList==null){
                    // The first page skips the last-oid check, because there is nothing to compare
                    // against yet.
                    AppState.orderList =page;
                }else if(page.size()!=0 && (AppState.orderList.size()==0
                        ||!(page.get(page.size()-1)).get("oid").equals(
                        AppState.orderList.get(AppState.orderList.size()-1).get("oid")))){
                    // append a non-empty page unless its last item is already the last cached one;
                    // the cache is the list the order list's adapter shows, so the page is added on
                    // the UI thread, just before the callbacks that tell the adapter
                    final ArrayList<LinkedTreeMap<String, String>> cache = AppState.orderList;
                    // Example: the cache ends with oid 7 and the page ends with 9, so the page is
                    // appended; sending the same page again ends with 9, which equals the cache's
                    // last oid, so it is dropped. Only the last oid is compared, so a page that
                    // overlaps only in its middle is still added in full.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable runs later on the main thread, so execute can return
                            // before these items are in the cache.
                            for(int i=0;i<page.size();i++){
                                // Items are added in server order, so the cache's last entry is
                                // always the last one of the most recently added page.
                                cache.add(page.get(i));
                            }
                        }
                    });
                }
            } else if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double
                    .valueOf(resultHashmap.get("code").toString())
                    .intValue() == 1001) {
                // 1001 is recorded without throwing, and the cache is left as it was.
                resultCode=1001;
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is not a SocketException, so both are caught to set the same
            // kind.
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            // The exception is rethrown unchanged, so the caller still sees the original type and
            // message.
            throw e;
        } catch (SocketException e) {
            errorKind = "socketException";
            Log.d(TAG,""+e.getMessage());
            throw e;
        } catch (Exception e) {
            // Every other failure, including the empty-reply exception, parse errors and a
            // non-numeric code, is logged and rethrown with errorKind left as it was.
            Log.d(TAG,""+e.getMessage());
            throw e;
        } finally {
            mClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Nothing happens on cancel; the request and its client are not touched here.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onStart(TaskCallback callback) {
        // Forwards straight to the callback; this task adds no start work of its own.
        callback.onStart();
    }

    @Override
    public void onFinish(TaskCallback callback) {
        // Forwards straight to the callback, with no cleanup of its own here.
        callback.onFinish();
    }
}
