/*
 * Sends one JSON request to ServerUrls.uappUrl and folds the reply into the app-wide
 * AppState.firstPageGoods list, so successive calls with later page requests build up one growing
 * goods list. Callers read the public resultCode and getErrorType() after execute returns or
 * throws. The first code 1000 reply becomes the stored list itself, and later ones are appended to
 * it. Network failures are tagged and rethrown, and the HTTP client built for each call is shut
 * down before execute leaves.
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
 * 【功能名称】获取商品信息任务类<br/>
 */
public class GoodsListTask extends BaseHttpTask {

    public static final String TAG = "GetTypeGoodsListTask";

    public static int NOT_FOUND_CODE = 404;
    /**
     * The two-argument constructor leaves this null, so it has to be assigned before execute,
     * which sends it as the request body.
     */
    public String json = null;

    /**
     * Stays 0 until a reply carries code 1000 or 1001. It is not reset at the start of execute, so
     * a reused task keeps its previous value when a later reply has some other code.
     */
    public int resultCode = 0;

    public String url = ServerUrls.uappUrl;
    /**
     * Becomes "socketException" after a connect timeout or socket error and is not reset
     * afterwards.
     */
    private String errorType = "other";
    public String label;

    public String getErrorType() {
        return errorType;
    }

    public GoodsListTask(String wrapperId, Context context) {
        super(wrapperId, context);

    }

    public GoodsListTask(String wrapperId, Context context, ViewGroup vg, String json) {
        super(wrapperId, context, vg);
        this.json = json;
    }

    public GoodsListTask(String wrapperId, Context context, String json) {
        super(wrapperId, context);
        this.json = json;
    }

    /**
     * On 1000 it appends a page to the shared AppState.firstPageGoods. On 1001, or an empty later
     * page, it only sets resultCode 1001, and any other code leaves it unchanged.
     */
    @Override
    public void execute() throws Exception {
        TimeoutHttpClient timeoutClient = new TimeoutHttpClient();
        // Both limits are 15 * 1000 = 15000, half the 30000 that LoginTask passes.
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

            // An empty body becomes an exception with the localized failed_to_get text. It passes
            // through the generic catch below and reaches the caller.
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }

            HashMap<String, Object> returnMap = JsonUtil.fromJson(resultString, new GoodsListResultType());

            // The code is read through its string form, so both "1000" and a parsed 1000.0 give
            // 1000 after intValue(). A fraction is truncated, so 1000.7 also counts, and a
            // non-numeric code throws NumberFormatException.
            if (returnMap.get("code") != null && !(returnMap.get("code").equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1000)) {
                this.resultCode = 1000;
                ArrayList resultArray = (ArrayList) returnMap.get("result");

                // With no stored list, the parsed list object itself becomes the shared list, even
                // when it is empty, and resultCode stays 1000.
                if (AppState.firstPageGoods == null) {
                    AppState.firstPageGoods = resultArray;
                    return;
                }

                // An empty page after the last one: no more goods, as a 1001 reply.
                if (resultArray.size() == 0) {
                    this.resultCode = 1001;
                    return;
                }

                // Only the last item is compared. If a page ends with the same id as the stored
                // list, the whole page is dropped, and earlier overlap is not checked. An empty
                // stored list makes the index -1 and throws. A non-String id throws on the cast.
                String lastId = (String)((com.google.gson.internal.LinkedTreeMap)resultArray.get(resultArray.size() - 1)).get("id");
                Object storedLastId = AppState.firstPageGoods.get(AppState.firstPageGoods.size() - 1).get("id");

                // 最后一条已存在时不再追加
                if(lastId.equals(storedLastId)) {
                    return;
                }

                // Items are appended in reply order, and each element must be a JSON object or the
                // cast throws.
                for (int i = 0; i < resultArray.size(); i++) {
                    AppState.firstPageGoods.add((com.google.gson.internal.LinkedTreeMap)resultArray.get(i));
                }

            } else if (returnMap.get("code") != null && !(returnMap.get("code").toString().equals("")) && (Double.valueOf((returnMap.get("code").toString())).intValue() == 1001)) {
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
            // Runs after success, after the early returns and after any failure, so the client
            // created for this call is released each time.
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
