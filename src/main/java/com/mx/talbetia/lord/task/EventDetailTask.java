/*
 * Posts requestJson to ServerUrls.activityUrl and turns the reply into a result code and a result
 * map held on the task. execute builds a fresh HTTP client, parses the reply text into a map
 * through JsonUtil and an EventDetailTypeToken, then reads its "code" and "result" entries.
 * Timeouts and socket errors set errorType before the exception is rethrown, and the client is
 * shut down in a finally block. onStart and onFinish only forward to the TaskCallback.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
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

public class EventDetailTask extends BaseHttpTask {
    public static final String TAG = "GetEventDetailedTask";
    public static int HTTP_NOT_FOUND = 404;

    public String label;
   
    /**
     * 1000 after a reply whose code is 1000, 1001 after any other reply that parses, and unchanged
     * when execute throws.
     */
    public int resultCode;
    public String requestJson;
    public String url = ServerUrls.activityUrl;
   
    /**
     * Replaced by the "result" map of each 1000 reply; an earlier map is cleared first, so any
     * other holder of it sees it empty.
     */
    public LinkedTreeMap<String, Object> result = null;

    /**
     * Stays "other" unless a connect timeout or socket error is caught, letting callers tell
     * network failures apart after execute throws.
     */
    private String errorType = "other";
    public String getErrorType() {
        return errorType;
    }

    /**
     * Leaves requestJson null, so it must be set before execute builds the body from it.
     */
    public EventDetailTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public EventDetailTask(String tag, Context paramContext, ViewGroup viewGroup,String json) {
        super(tag, paramContext, viewGroup);
        this.requestJson = json;
    }
    
    public EventDetailTask(String tag, Context paramContext,String json) {
        super(tag, paramContext);
        this.requestJson = json;
    }

    @Override
    public void execute() throws Exception {
         HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);

            HttpPost post = new HttpPost(url);
            Log.d(TAG, "URL == " + url);
            Log.d(TAG, "json == " + requestJson);

            StringEntity se = new StringEntity((requestJson), "UTF-8");
            post.setEntity(se);
            
            
            try {
                HttpResponse response = client.execute(post);
                String resultString = EntityUtils.toString(response.getEntity());
                
                Log.d(TAG, "resultString == " + resultString);

            
               
                if (resultString != null && !resultString.equals("")) {
                    // 通过json解析返回的result
                    HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString,
                            new EventDetailTypeToken(this));
                    // Converting through Double accepts a numeric or text code, so 1000, 1000.0
                    // and "1000" all match; non-numeric text throws NumberFormatException.
                    if (resultMap.get("code") != null && !resultMap.get("code").equals("")
                            && Double.valueOf(resultMap.get("code").toString()).intValue() == 1000) {
                        resultCode = 1000;
                        
                        LinkedTreeMap<String, Object> newResult = (LinkedTreeMap<String, Object>) resultMap.get("result");
                        
                        if (result == null) {
                            result = newResult;
                        } else {
                            result.clear();
                            result = newResult;
                        }
                    }
                   
                    else {
                        // A missing, empty or other code lands here, and result keeps its earlier
                        // contents.
                        resultCode = 1001;
                    }
                } else {
                    // Its message is the localized failed_to_get text; the generic catch logs and
                    // rethrows it with errorType still "other".
                    throw new Exception(context.getResources().getString(
                            R.string.failed_to_get));
                }
            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException is not a SocketException, so it needs its own catch to
                // be marked as a network failure.
                errorType = "socketException";
             
                Log.d(TAG, "" + (e.getMessage()));
                throw e;
            } catch (SocketException e) {
                errorType = "socketException";
               
                Log.d(TAG, "" + (e.getMessage()));
                throw e;
            } catch (Exception e) {
               
                Log.d(TAG, "" + (e.getMessage()));
                throw e;
            } finally {
                client.getConnectionManager().shutdown();
            }
        
    }

    @Override
    public void onStart(TaskCallback paramTaskCallback) {
        paramTaskCallback.onTaskStart();
    }

    @Override
    public void onFinish(TaskCallback paramTaskCallback) {
        paramTaskCallback.onTaskFinish();
    }

    @Override
    public void onCancel() {
    }

}
