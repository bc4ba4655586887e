/*
 * Loads pages of goods from ServerUrls.jifenUrl into the shared AppState.integralGoodsList,
 * appending each page or, when refresh is set, replacing the list's contents. execute posts
 * requestJson, parses the reply into a map and checks its "code": 1000 merges the "result" page,
 * while 1001 only sets resultCode. Timeouts and socket errors set errorType before the exception
 * is rethrown, and the per-call client is shut down in a finally block.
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

public class IntegralGoodsListTask extends BaseHttpTask {
    public static final String TAG = "GetIntegralGoodsListTask";
    public static int HTTP_NOT_FOUND = 404;

    public String url =  ServerUrls.jifenUrl;
    public String label;
    public String requestJson;
    /**
     * Starts at 0 and keeps its last value for a reply whose code is neither 1000 nor 1001.
     */
    public int resultCode = 0;

	private String errorType="other";
	public String getErrorType() {
		return errorType;
	}
   
    /**
     * Leaves requestJson null and refresh false; requestJson must be set before execute builds the
     * body from it.
     */
    public IntegralGoodsListTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public IntegralGoodsListTask(String tag, Context paramContext,ViewGroup vg , String requestJson, boolean refresh) {
        super(tag, paramContext,vg);
        this.requestJson = requestJson;
        this.refresh = refresh;
    }
    
    /**
     * Leaves refresh false, so this task's page is appended to the shared list.
     */
    public IntegralGoodsListTask(String tag, Context paramContext,
            String requestJson) {
        super(tag, paramContext);
        this.requestJson = requestJson;
    }
   /**
    * When true, the shared list is emptied before this task's page is added, unless the list is
    * still null.
    */
   private boolean refresh;

    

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
                    HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString, new IntegralGoodsListTypeToken(this));

                    // The Double conversion accepts 1000, 1000.0 or "1000"; non-numeric text
                    // throws NumberFormatException, which the generic catch rethrows.
                    if (resultMap.get("code") != null&& !resultMap.get("code").equals("") && Double.valueOf(resultMap.get("code").toString()).intValue() == 1000) {
                    	resultCode = 1000;
                    	ArrayList<LinkedTreeMap<String, String>> page = (ArrayList<LinkedTreeMap<String, String>>) resultMap.get("result");
                        
                       
                        // The first page becomes the shared list itself, whatever refresh says.
                        if(AppState.integralGoodsList == null){
                        	AppState.integralGoodsList = page;
                        }else{
                        	if (refresh == true &&  AppState.integralGoodsList != null) {
                        		// Removing the list from itself empties it in place. Example: ids
                        		// 1 to 20 loaded, refresh on, a page 1 to 10: the list is emptied,
                        		// passes the size check below, and ends with those 10 items.
                        		AppState.integralGoodsList.removeAll(AppState.integralGoodsList);
                        	}
                        	// Example: if the list ends with id "5" and this page also ends with
                        	// "5", the page was already added and is skipped. An empty page after
                        	// loaded items means no more goods, as a 1001 reply.
                        	if(page.size()==0&&AppState.integralGoodsList.size()!=0){
                        		// After a refresh the list is empty, so an empty page skips this
                        		// branch and leaves resultCode at 1000 with no items.
                        		resultCode = 1001;
                        	}else if(AppState.integralGoodsList.size()==0||!(page.get(page.size()-1).get("id").equals(AppState.integralGoodsList.get(AppState.integralGoodsList.size()-1).get("id")))){
                        		// 遍历
                                for (int i = 0; i < page.size(); i++) {
                                    AppState.integralGoodsList.add(page.get(i));

                                }
                                }
                           }

                    } else if(resultMap.get("code") != null&& !resultMap.get("code").toString().equals("") && Double.valueOf(resultMap.get("code").toString()).intValue() == 1001 ){
                    	// A 1001 reply leaves the shared list untouched.
                    	resultCode = 1001;
                    }

                } else {
                    // The message is the localized failed_to_get text, and errorType stays "other"
                    // when it is rethrown.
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
