/*
 * Posts requestBody to ServerUrls.shopUcUrl and, for a reply with code 1000, loads the "result"
 * list into the public addresses field and sets resultCode to 1000. Code 1001 does not throw here:
 * it only sets resultCode to 1001 and leaves addresses as it was, so callers check resultCode
 * after execute to tell the cases apart. Each call builds its own HTTP client, parses through
 * JsonUtil with an AddressListResponseType bound to this task, and shuts the client down in
 * finally. Network faults set errorKind before being rethrown.
 */
package com.mx.talbetia.lord.task.list;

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
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class AddressListTask extends BaseHttpTask {

    public String url = ServerUrls.shopUcUrl;
    public static final String TAG = "GetAddressListTask";
    public static int NOT_FOUND_CODE = 404;
    /**
     * "socketException" after a connect timeout or socket error, otherwise "other"; it is never
     * reset.
     */
    private String errorKind = "other";
    public String dataType;
    public String requestBody;
    /**
     * 0 until a reply with code 1000 or 1001 arrives; a later reply with another code leaves the
     * previous value in place.
     */
    public int resultCode=0;
    /**
     * Null until the first code-1000 reply; from then on the same list object is kept and
     * refilled.
     */
    public ArrayList<LinkedTreeMap<String, String>> addresses=null;

    /**
     * Leaves requestBody null, so the public field must be set before execute.
     */
    public AddressListTask(String str, Context context) {
        super(str, context);
    }

    public AddressListTask(String str, Context context, ViewGroup vg,
                           String requestBody) {
        super(str, context, vg);
        this.requestBody = requestBody;
    }

    public AddressListTask(String str, Context context, String requestBody) {
        super(str, context);
        this.requestBody = requestBody;
    }



    public String getErrorKind() {
        return errorKind;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient client = new TimeoutHttpClient();
        // A new client for each call, because the finally block shuts it down.
        HttpClient mClient = client.createClient(15000, 15000);
        HttpPost httpPost = new HttpPost(url);
        Log.d(TAG,"URL == "+url);
        Log.d(TAG,"json == "+requestBody);
        httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
        try {
            HttpResponse response = mClient.execute(httpPost);
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG,"resultString == "+resultString);

            // An empty reply throws with the failed_to_get string resource instead of reaching the
            // parser.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(this.context.getResources().getString(
                        R.string.failed_to_get));
            }
            HashMap<String, Object> resultHashmap = JsonUtil.fromJson(resultString, new AddressListResponseType(this));
            // The code is read through Double, so a value such as 1000.0 counts as 1000. A
            // non-numeric code throws NumberFormatException, which the generic catch rethrows.
            if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").equals("")
                    && Double.valueOf(resultHashmap.get("code").toString()).intValue() == 1000) {
                resultCode=1000;
                ArrayList<LinkedTreeMap<String, String>> addresses_
                        = (ArrayList<LinkedTreeMap<String, String>>) resultHashmap
                        .get("result");
                // The first success adopts the parsed list itself. Later successes empty the
                // existing list and copy the new entries in, so anything holding a reference to
                // addresses sees the new contents.
                if(addresses==null){
                    addresses=addresses_;
                }else{
                    // Passing the list to its own removeAll empties it.
                    addresses.removeAll(addresses);
                    addresses.addAll(addresses_);
                }
            }else if (resultHashmap.get("code") != null
                    && !resultHashmap.get("code").toString().equals("")
                    && Double
                    .valueOf(resultHashmap.get("code").toString())
                    .intValue() == 1001) {
                // No exception for 1001; addresses keeps its earlier contents and only resultCode
                // records the outcome.
                resultCode=1001;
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
