/*
 * Posts a JSON message to ServerUrls.jifenUrl and reduces the reply to its status code: resultCode
 * becomes 1000 or 1001, and the reply's other fields are not read. No shared AppState data is
 * touched, so the caller decides what to show from resultCode and getErrorType(). A fresh client
 * with 15000 limits is created and shut down on each call.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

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

public class MessageConsultingTask extends BaseHttpTask {

    public static final String TAG = "MessageConsultingTask";

    public static int NOT_FOUND_CODE = 404;
    /**
     * Null after the two-argument constructor. It must be set before execute, which uses it as the
     * request body.
     */
    public String json = null;

    /**
     * Stays 0, or keeps the value from an earlier call, when the reply carries any code other than
     * 1000 or 1001.
     */
    public int resultCode = 0;

    public String url = ServerUrls.jifenUrl;
    private String errorType = "other";
    public String label;

    public String getErrorType() {
        return errorType;
    }

    public MessageConsultingTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public MessageConsultingTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    public MessageConsultingTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
    }

    @Override
    public void execute() throws Exception {
        TimeoutHttpClient timeoutClient = new TimeoutHttpClient();
        HttpClient client = timeoutClient.createClient(15 * 1000, 15 * 1000);
        HttpPost request = new HttpPost(url);
        Log.d(TAG, "URL == " + url);
        Log.d(TAG, "json == " + json);

        StringEntity entity = new StringEntity(json, "UTF-8");
        request.setEntity(entity);

        try {
            String resultString;

            HttpResponse response = client.execute(request);

            resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            // An empty reply is raised as an exception with the localized failed_to_get text.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new MessageConsultingResultType());
            // Codes are compared through their string form, so "1000" and 1000.0 both match. A
            // non-numeric code throws NumberFormatException.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {
                this.resultCode = 1000;
            } else if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1001)) {
                this.resultCode = 1001;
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
            // Shuts the client down whether the call succeeded or threw.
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
