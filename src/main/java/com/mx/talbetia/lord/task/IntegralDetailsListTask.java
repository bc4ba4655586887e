/*
 * Fetches a list of entries from ServerUrls.ucUrl and keeps it on the task in items rather than in
 * AppState. execute posts requestJson, parses the reply into a map and branches on its "code":
 * 1000 replaces items with the "result" list, 1001 becomes an exception, and any other code
 * returns with nothing changed. Timeouts and socket errors set errorType before rethrowing, and
 * the per-call client is shut down in a finally block.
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
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class IntegralDetailsListTask extends BaseHttpTask {
    public static final String TAG = "GetIntegralDetailsListTask";
    public static int HTTP_NOT_FOUND = 404;

    public String url =  ServerUrls.ucUrl;
    public String label;
    public String requestJson;
    /**
     * Null until a 1000 reply arrives; each such reply replaces the whole list rather than adding
     * a page to it.
     */
    public ArrayList<LinkedTreeMap<String, String>> items = null;
	private String errorType = "other";
	public String getErrorType() {
		return errorType;
	}
    /**
     * Leaves requestJson null, so it must be set before execute builds the body from it.
     */
    public IntegralDetailsListTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public IntegralDetailsListTask(String tag, Context paramContext,ViewGroup vg , String requestJson) {
        super(tag, paramContext,vg);
        this.requestJson = requestJson;
    }
    
    public IntegralDetailsListTask(String tag, Context paramContext,
            String requestJson) {
        super(tag, paramContext);
        this.requestJson = requestJson;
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
                String resultString = EntityUtils.toString(response
                        .getEntity());

                Log.d(TAG, "resultString == " + resultString);

                if (resultString != null && !resultString.equals("")) {
                    // 通过json解析返回的result
                    HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString, new IntegralDetailsListTypeToken(this));

                    // The Double conversion accepts 1000, 1000.0 or "1000"; non-numeric text
                    // throws NumberFormatException before either branch runs.
                    if (resultMap.get("code") != null&& !resultMap.get("code").equals("") && Double.valueOf(resultMap.get("code").toString()).intValue() == 1000) {
                    	items = (ArrayList<LinkedTreeMap<String, String>>) resultMap.get("result");
                        
                    } else if(resultMap.get("code") != null&& !resultMap.get("code").toString().equals("") && Double.valueOf(resultMap.get("code").toString()).intValue() == 1001 ){
		                   
		                    // A 1001 reply is reported as a failure with the localized
		                    // failed_to_get text; the generic catch logs and rethrows it, leaving
		                    // errorType as "other" and items as before.
		                    throw new Exception(context.getResources()
	                                .getString(R.string.failed_to_get));
                    }
                } else {
                    // An empty body fails the same way as a 1001 reply.
                    throw new Exception(context.getResources().getString(
                            R.string.failed_to_get));
                }
            } catch (ConnectTimeoutException e) {
            	// ConnectTimeoutException is not a SocketException, so it needs this catch to be
            	// marked as a network failure.
            	errorType="socketException";
                Log.d(TAG, "" + (e.getMessage()));
                throw e;
            } catch (SocketException e) {
            	errorType="socketException";
                Log.d(TAG, "" + (e.getMessage()));
           
                throw e;
            } catch (Exception e) {
               
                Log.d(TAG, "" + (e.getMessage()));
                throw e;
            } finally {
                // Closes this call's client whether the reply was used or an exception was
                // rethrown.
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
