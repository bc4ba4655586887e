/*
 * Posts requestJson to ServerUrls.uappUrl and merges each page of events from the reply into the
 * shared AppState.eventList. execute parses the reply into a map and branches on its "code": 1000
 * merges the "result" page, 1002 posts a NoDataToast to the current activity, and any other code
 * sets resultCode to 1001. Timeouts and socket errors set errorType before the exception is
 * rethrown, and the per-call client is shut down in a finally block. onStart and onFinish only
 * forward to the TaskCallback.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.config.AppState;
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

public class EventListTask extends BaseHttpTask {
    public static final String TAG = "GetEventListTask";
    public static int HTTP_NOT_FOUND = 404;

    public String label;
    public String url =  ServerUrls.uappUrl;
    public String requestJson;
    /**
     * 1000 for a 1000 reply even when its page is skipped as a repeat, 1001 for an empty follow-up
     * page or an unknown code, 1002 for a no-data reply.
     */
    public int resultCode;
    private boolean refresh = false;
	private String errorType="other";
	public String getErrorType() {
		return errorType;
	}
    
    public EventListTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public EventListTask(String tag, Context paramContext,ViewGroup vg ,String requestJson,boolean refresh) {
        super(tag, paramContext,vg);
        this.requestJson = requestJson;
        this.refresh = refresh;
    }
    
    public EventListTask(String tag, Context paramContext,String requestJson) {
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
                String resultString = EntityUtils.toString(response.getEntity());
                
                Log.d(TAG, "resultString == " + resultString);

                if (resultString != null && !resultString.equals("")) {
                    // 通过json解析返回的result
                    HashMap<String, Object> resultMap = JsonUtil.fromJson(
                            resultString, new EventListTypeToken(this));
                    // Converting through Double accepts 1000, 1000.0 or "1000"; non-numeric text
                    // throws NumberFormatException, which the generic catch rethrows.
                    if (resultMap.get("code") != null && !resultMap.get("code").equals("")&& Double.valueOf(resultMap.get("code").toString()).intValue() == 1000) {
                        resultCode = 1000;
                        ArrayList<LinkedTreeMap<String, Object>> page = (ArrayList<LinkedTreeMap<String, Object>>) resultMap.get("result");
                        // The first page becomes the shared list itself, even when empty; an empty
                        // list then passes the size check below, so the next page is appended.
                        if(AppState.eventList==null){
                        	AppState.eventList =  page;
                        }else if(page.size()==0){
                        	// an empty page after the last one: no more events, as a 1001 reply
                        	resultCode = 1001;
                        }else{
                        	// append unless this page already ends the list
                        	if(AppState.eventList.size()==0||!(page.get(page.size()-1).get("id").equals(AppState.eventList.get(AppState.eventList.size()-1).get("id")))){
                        		
                        		// Example: with ids 1 to 10 loaded, a page 11 to 20 is appended
                        		// for 20 items; the same page again ends with 20, matching the
                        		// list's last id, and is skipped.
                        		for (int i=0; i<page.size(); i++){
                            		AppState.eventList.add(page.get(i));
                            		
                            	}
                        	}
                        }
                    }else if (resultMap.get("code") != null && !resultMap.get("code").toString().equals("") && Double.valueOf(resultMap.get("code").toString()).intValue() == 1002 ){
                    	// 1002: no data, tell the user
                    	resultCode = 1002;
                    	// Going through runOnUiThread lets the toast show even if execute runs off
                    	// the UI thread; AppState.currentActivity must be set by then.
                    	AppState.currentActivity.runOnUiThread(new NoDataToast(this));

                    }else {
                        // A missing, empty or other numeric code ends here, leaving the shared
                        // list as it was.
                        resultCode = 1001;
                    }
                } else {
                    // The message is the localized failed_to_get text, and errorType stays "other"
                    // when it is rethrown.
                    throw new Exception(context.getResources().getString(
                            R.string.failed_to_get));
                }
            } catch (ConnectTimeoutException e) {
            	// ConnectTimeoutException is not a SocketException, so it has its own catch to be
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
