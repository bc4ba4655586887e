/*
 * Fetches further pages of goods from ServerUrls.uappUrl and appends them to the shared
 * AppState.categoryList, telling the user through a toast when the server has nothing more. The
 * first code 1000 reply becomes the list, and later ones extend it. getErrorType() still reports
 * network failures. Each call builds its own HTTP client with 15000 limits and shuts it down in
 * the finally block.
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
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 【功能名称】分页加载商品列表，没有更多数据时提示<br/>
 */
public class GoodsMoreListTask extends BaseHttpTask {

    /**
     * Same tag string as GoodsListTask, so log lines from both tasks appear under one tag.
     */
    public static final String TAG = "GetTypeGoodsListTask";

    public static int NOT_FOUND_CODE = 404;
    /**
     * Left null by the two-argument constructor. execute sends it as the request body, so it must
     * be set first.
     */
    public String json = null;

    public String url = ServerUrls.uappUrl;
    private String errorType = "other";
    public String label;

    public String getErrorType() {
        return errorType;
    }

    public GoodsMoreListTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public GoodsMoreListTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    public GoodsMoreListTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
    }

    /**
     * On 1000 it appends a page to AppState.categoryList. On 1002, or an empty later page, it shows a
     * "no more data" toast. No result code is kept, so callers cannot learn either outcome from the
     * task.
     */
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

            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new GoodsMoreListResultType());

            // The code is parsed through its string form, so "1000" or 1000.0 both reach 1000 via
            // intValue(). A non-numeric code throws NumberFormatException into the generic catch.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {

                ArrayList resultArray = (ArrayList) returnMap.get("result");

                // The first page is stored as the shared list object itself, and no toast is shown
                // even if it is empty.
                if (AppState.categoryList == null) {
                    AppState.categoryList = resultArray;
                    return;
                }

                // An empty page after the last one: no more data, as a 1002 reply.
                if (resultArray.size() == 0) {
                    // Toasts have to be shown on the UI thread, so the runnable is posted through
                    // AppState.currentActivity, which has to be non-null here.
                    AppState.currentActivity.runOnUiThread(new NoMoreDataToast(this));
                    return;
                }

                // Only the last ids are compared, using Object equals, so a Double id never
                // matches a String id. An empty stored list makes the index -1 and throws.
                Object lastId = ((com.google.gson.internal.LinkedTreeMap) resultArray.get(resultArray.size() - 1)).get("id");
                Object storedLastId = AppState.categoryList.get(AppState.categoryList.size() - 1).get("id");

                // 最后一条已存在时不再追加
                if (lastId.equals(storedLastId)) {
                    return;
                }

                // Appends in reply order, changing the shared list in place. Each result item must
                // be a JSON object or the cast throws.
                for (int i = 0; i < resultArray.size(); i++) {
                    AppState.categoryList.add((com.google.gson.internal.LinkedTreeMap) resultArray.get(i));
                }

            } else if (returnMap.get("code") != null && !(returnMap.get("code").toString().equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1002)) {
                AppState.currentActivity.runOnUiThread(new NoMoreDataToast(this));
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
