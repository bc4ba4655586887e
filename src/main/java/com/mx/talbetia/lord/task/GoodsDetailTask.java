/*
 * Requests one goods item from ServerUrls.shopGoodUrl and publishes it only through shared
 * AppState fields. execute posts requestJson with a fresh client, parses the reply through
 * JsonUtil and a GoodsDetailTypeToken, and checks "code" before reading "result". The task keeps
 * no result code, so a reply with another code, or with an empty result, returns normally and
 * leaves AppState as it was. Timeouts and socket errors set errorType before rethrowing, and the
 * client is shut down in a finally block.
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

/**
 * Posts requestJson. For a code-1000 reply with a non-empty result, it stores the result in
 * AppState.goodsInfo and its "picture" list in AppState.pictureList.
 */
public class GoodsDetailTask extends BaseHttpTask {
    public static final String TAG = "GetGoodsDetailTask";
    public static int HTTP_NOT_FOUND = 404;

    public String label;
    public String url = ServerUrls.shopGoodUrl;
    public String requestJson;

    private String errorType = "other";

    public String getErrorType() {
        return errorType;
    }

    /**
     * Leaves requestJson null, so it must be set before execute builds the body from it.
     */
    public GoodsDetailTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public GoodsDetailTask(String tag, Context paramContext,
            ViewGroup viewGroup, String requestJson) {
        super(tag, paramContext, viewGroup);
        this.requestJson = requestJson;
    }

    public GoodsDetailTask(String tag, Context paramContext,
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
            String resultString = EntityUtils.toString(response.getEntity());

            Log.d(TAG, "resultString == " + resultString);

            if (resultString != null && !resultString.equals("")) {
                // 通过json解析返回的result
                HashMap<String, Object> resultMap = JsonUtil.fromJson(
                        resultString, new GoodsDetailTypeToken(this));

                // The parse result is checked for null too; the Double conversion accepts 1000,
                // 1000.0 or "1000", and non-numeric text throws NumberFormatException.
                if (resultMap != null
                        && resultMap.get("code") != null
                        && !resultMap.get("code").equals("")
                        && Double.valueOf(resultMap.get("code").toString())
                                .intValue() == 1000) {

                    LinkedTreeMap<String, Object> result = (LinkedTreeMap<String, Object>) resultMap
                            .get("result");
                    // An empty result map keeps the goods and pictures stored by an earlier call.
                    if (result.size() > 0) {

                        AppState.goodsInfo = result;
                        // With no "picture" entry in the result this stores null, while goodsInfo
                        // still takes the new item.
                        AppState.pictureList = (ArrayList<String>) result
                                .get("picture");
                    }

                }

            } else {
                // Its message is the localized failed_to_get text; the generic catch rethrows it
                // with errorType still "other".
                throw new Exception(context.getResources().getString(
                        R.string.failed_to_get));
            }
        } catch (ConnectTimeoutException e) {
            // ConnectTimeoutException is not a SocketException, so it needs this catch to be
            // marked as a network failure.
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
