/*
 * Posts login JSON to ServerUrls.userUrl and, when the reply code is 1000, replaces the shared
 * AppState.userInfo map with the reply's result object. Code 1001 is recorded in resultCode
 * without touching user data. Any other or missing code is turned into an exception, unlike the
 * goods, service and store tasks, which return quietly. Each call uses a fresh client with 30000
 * limits and shuts it down at the end.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppState;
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

/**
 * 【功能名称】登录请求任务<br/>
 */
public class LoginTask extends BaseHttpTask {

    public static final String TAG = "LoginTask";

    /**
     * Assigned by the constructors that take json. The two-argument constructor leaves it null,
     * and execute reads it for its error messages.
     */
    public Context loginContext;
    public static int NOT_FOUND_CODE = 404;
    public String json = null;

    /**
     * 1000 after a code 1000 reply, 1001 after a code 1001 reply, and 0 before either.
     */
    public int resultCode = 0;

    public String url = ServerUrls.userUrl;
    private String errorType = "other";
    public String label;

    public String getErrorType() {
        return errorType;
    }

    public LoginTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public LoginTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
        this.loginContext = context;
    }

    public LoginTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
        this.loginContext = context;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient timeoutClient = new TimeoutHttpClient();
        // 30 * 1000 = 30000 for both limits, twice the 15000 used by the goods, service and store
        // tasks.
        HttpClient client = timeoutClient.createClient(30 * 1000, 30 * 1000);
        HttpPost request = new HttpPost(url);
        Log.d(TAG, "URL == " + url);

        StringEntity entity = new StringEntity(json, "UTF-8");
        request.setEntity(entity);

        try {
            String resultString;

            HttpResponse response = client.execute(request);

            resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if(resultString == null || resultString.equals("")) {
                // loginContext is set by the constructors that take the json.
                throw new Exception(loginContext.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new LoginResultType());

            if(returnMap.get("code") != null && !(returnMap.get("code").equals(""))&& (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {
                // The result has to be a JSON object or the cast throws. A missing result makes
                // resultMap null, and that null is then stored as userInfo.
                com.google.gson.internal.LinkedTreeMap resultMap = (com.google.gson.internal.LinkedTreeMap)returnMap.get("result");
                this.resultCode = 1000;
                if(AppState.userInfo == null) {
                    AppState.userInfo = resultMap;
                } else {
                    // The old map is emptied before the reference is swapped, so any code still
                    // holding the previous userInfo object sees it empty rather than stale.
                    AppState.userInfo.clear();
                    AppState.userInfo = resultMap;
                }

            } else if(returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1001)) {
            	this.resultCode = 1001;
            } else {
                throw new Exception(loginContext.getResources().getString(R.string.failed_to_get));

            }

        } catch (ConnectTimeoutException ConET) {
            errorType = "socketException";
            Log.d(TAG, "" + ConET.getMessage());
            throw ConET;
        } catch (SocketException SockET) {
            errorType = "socketException";
            Log.d(TAG, "" + SockET.getMessage());
            throw SockET;
        } catch (Exception ex) {
            Log.d(TAG, "" + ex.getMessage());
            throw ex;
        } finally {
            // Releases this call's client on every path, including the thrown failed_to_get
            // exception.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public void notifyStart(TaskCallback callback) {
        callback.onStart();

    }

    @Override
    public void notifyEnd(TaskCallback callback) {
        callback.onEnd();
    }

    @Override
    public void cancel() {

    }

}
