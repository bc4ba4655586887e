/*
 * Loads a page of goods on BaseHttpTask's worker thread and merges it into the shared
 * AppState.goodsList and AppState.goodsAttr, so both change off the UI thread. The first 1000
 * reply installs the parsed list and attr. Later replies append; a refresh first empties the list
 * and swaps attr. A page whose last id already ends the list is skipped. Failures are logged and
 * rethrown after errorType records whether a connect timeout or socket error caused them. onStart
 * and onFinish forward to the callback's onTaskStart and onTaskFinish.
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
 * Posts requestJson and pages goods into AppState.goodsList. resultCode is 1000 for new data, and
 * 1001 for an empty page or a 1001 reply.
 */
public class IndexGoodsListTask extends BaseHttpTask {
    public static final String TAG = "GetGoodsListTask";
    public static int HTTP_NOT_FOUND = 404;

    public String label;
    public String url = ServerUrls.uappUrl;
    public String requestJson;
    public int resultCode;
    /**
     * Stays "other" on success and on any failure except a connect timeout or SocketException,
     * which set "socketException".
     */
    private String errorType = "other";

    public String getErrorType() {
        return errorType;
    }

    /**
     * When true, the next reply empties the list and replaces attr instead of only appending.
     */
    private boolean refresh = false;

    /**
     * This constructor and the one without a ViewGroup leave requestJson null, so it must be
     * assigned before the task runs.
     */
    public IndexGoodsListTask(String tag, Context paramContext) {
        super(tag, paramContext);
    }

    public IndexGoodsListTask(String tag, Context paramContext,
            ViewGroup vg, String requestJson) {
        super(tag, paramContext, vg);
        this.requestJson = requestJson;
    }

    /**
     * The only constructor that sets refresh; the others keep false and only append.
     */
    public IndexGoodsListTask(String tag, Context paramContext,
            ViewGroup vg, String requestJson, boolean refresh) {
        super(tag, paramContext, vg);
        this.requestJson = requestJson;
        this.refresh = refresh;
    }

    public IndexGoodsListTask(String tag, Context paramContext,
            String requestJson) {
        super(tag, paramContext);
        this.requestJson = requestJson;
    }

    @Override
    public void execute() throws Exception {
        // Created per run and shut down in finally, so no client outlives one execute.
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
                        resultString, new GoodsListTypeToken(this));

                // Gson gives the code as 1000.0, which truncates to 1000. An empty code string is
                // skipped before parsing.
                if (resultMap.get("code") != null
                        && !resultMap.get("code").equals("")
                        && Double.valueOf(resultMap.get("code").toString())
                                .intValue() == 1000) {

                    // Rows are read as Object maps because Gson types each value by its JSON type,
                    // such as numbers as Double.
                    ArrayList<LinkedTreeMap<String, Object>> page = (ArrayList<LinkedTreeMap<String, Object>>) resultMap
                            .get("result");
                    // Set before the branches so the first page and appended pages report 1000
                    // unless a later page is empty.
                    resultCode = 1000;
                    // First load: the parsed list becomes AppState.goodsList. attr is taken only
                    // here or on refresh.
                    if (AppState.goodsList == null) {
                        // The raw casts store the parsed list object itself, so later pages are
                        // added to this same list; an empty first page is stored as is and still
                        // reports 1000.
                        AppState.goodsList = (ArrayList) page;
                        // If the reply has no attr key, goodsAttr becomes null.
                        AppState.goodsAttr = (LinkedTreeMap<String, Object>) resultMap
                                .get("attr");

                    } else {// 空页时返回 1001

                        // This overwrites the 1000 set above, so an empty page after the first
                        // load reads as 1001.
                        if (page.size() == 0) {
                            resultCode = 1001;
                        }

                        // removeAll with the list itself empties it in place and keeps the same
                        // object. The emptied list then takes the whole page below.
                        if (refresh == true && AppState.goodsList != null) {
                            AppState.goodsList
                                    .removeAll(AppState.goodsList);
                            // attr is replaced only on refresh, so plain appends keep the attr of
                            // the first or last refreshed page; with refresh and an empty page the
                            // list is left empty and the code is 1001.
                            AppState.goodsAttr = (LinkedTreeMap<String, Object>) resultMap
                                    .get("attr");
                        }

                        // Example: if the list ends with id "12" and the page ends with "12", the
                        // page is already present and is skipped. An empty page appends nothing.
                        // Page ids must be JSON strings because of the cast.
                        if (page.size() != 0 && (AppState.goodsList.size() == 0
                                || !(((String) page
                                        .get(page.size() - 1)
                                        .get("id"))
                                        .equals(AppState.goodsList.get(AppState.goodsList
                                                .size() - 1).get("id"))))) {
                            // 遍历
                            for (int i = 0; i < page.size(); i++) {
                                // Rows are appended one at a time in page order, through a raw
                                // cast that skips generic checks.
                                AppState.goodsList
                                        .add((LinkedTreeMap) page.get(i));

                            }
                        }
                    }
                } else if (resultMap.get("code") != null
                        && !resultMap.get("code").toString().equals("")
                        && Double.valueOf(resultMap.get("code").toString())
                                .intValue() == 1001) {
                    // Other codes leave resultCode at its previous value.
                    resultCode = 1001;
                }

            } else {
                // An empty body throws with the failed_to_get text, which is logged and rethrown
                // below.
                throw new Exception(context.getResources().getString(
                        R.string.failed_to_get));
            }
        } catch (ConnectTimeoutException e) {
            // Only timeouts and socket errors set errorType; all exceptions are rethrown.
            errorType = "socketException";

            Log.d(TAG, "" + (e.getMessage()));
            // Rethrowing lets BaseHttpTask see the failure and call onFailure.
            throw e;
        } catch (SocketException e) {
            errorType = "socketException";

            Log.d(TAG, "" + (e.getMessage()));
            throw e;
        } catch (Exception e) {

            // Catches everything else, such as the failed_to_get exception from the empty-body
            // branch or a NumberFormatException from a non-numeric code.
            Log.d(TAG, "" + (e.getMessage()));
            throw e;
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    @Override
    public void onStart(TaskCallback paramTaskCallback) {
        // Called on the caller's thread before the worker starts, via
        // BaseHttpTask.execute(callbacks).
        paramTaskCallback.onTaskStart();
    }

    @Override
    public void onFinish(TaskCallback paramTaskCallback) {
        // Posted to the UI thread and run before onSuccess or onFailure for the same callback.
        paramTaskCallback.onTaskFinish();
    }

    @Override
    public void onCancel() {
    }

}
