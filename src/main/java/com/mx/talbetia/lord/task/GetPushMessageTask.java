/*
 * Posts a JSON body to the pull endpoint and keeps the pushed messages for the caller. After
 * runTask returns, resultCode is 1000 with result holding the returned object, or 1001 when the
 * server reports none. Any other code leaves it unchanged. Every failure is rethrown, and network
 * errors are also marked in status.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 去拿推送消息
 */
public class GetPushMessageTask extends BaseHttpTask {

	public static final String TAG = "GetPushMessageTask";
	public String url = ServerUrls.pullUrl;
	public String title;
	/**
	 * Filled only on code 1000. Gson maps an untyped JSON object to LinkedTreeMap, so the cast
	 * holds when result is an object and fails with ClassCastException otherwise.
	 */
	public LinkedTreeMap<String, Object> result = null;
	private String status = "other";// 得到访问这个URL的状态
	/**
	 * Starts at 0 and is not reset by runTask, so a reused task keeps its previous code when the
	 * server sends another value.
	 */
	public int resultCode;

	public static int NOT_FOUND_CODE = 404;
	public String requestBody;

	public GetPushMessageTask(String title, Context context) {
		super(title, context);
	}

	public GetPushMessageTask(String title, Context context, ViewGroup contentView, String requestBody) {
		super(title, context, contentView);
		this.requestBody = requestBody;
	}

	public GetPushMessageTask(String title, Context context, String requestBody) {
		super(title, context);
		this.requestBody = requestBody;
	}

	public String getRequestStatus() {
		return status;
	}

	@Override
	public void runTask() throws Exception {
		HttpClient httpClient = new TimeoutHttpClient().createClient(15000, 15000);
		HttpPost httpPost = new HttpPost(url);
		Log.d(TAG, "URL == " + url);
		Log.d(TAG, "json == " + requestBody);
		StringEntity stringEntity = new StringEntity(requestBody, HTTP.UTF_8);
		httpPost.setEntity(stringEntity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			String resultString = EntityUtils.toString(entity);
			Log.d(TAG, "resultString == " + resultString);
			if ((resultString == null) || (resultString.equals(""))) {
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String, Object> resultValue = JsonUtil.fromJson(resultString, new PushMessageResultType(this));
			// The code is compared after Double conversion because Gson reads untyped numbers as
			// Double: 1000 becomes 1000.0, and intValue returns 1000.
			if ((resultValue.get("code") != null) && !(resultValue.get("code").equals("")) && Double.valueOf(resultValue.get("code").toString()).intValue() == 1000) {
				
				result = (LinkedTreeMap<String, Object>) resultValue.get("result");
				
				resultCode = 1000;
				
			} else if ((resultValue.get("code") != null) && !(resultValue.get("code").toString().equals("")) && Double.valueOf(resultValue.get("code").toString()).intValue() == 1001) {
				resultCode = 1001;
			}
		} catch (ConnectTimeoutException e) {
			status = "socketException";
			Log.d(TAG, e.getMessage() + "");
			throw e;
		} catch (java.net.SocketException e) {
			status = "socketException";
			Log.d(TAG, e.getMessage() + "");
			throw e;
		} catch (Exception e) {
			Log.d(TAG, e.getMessage() + "");
			throw e;
		} finally {
			// Runs on every path, so the client's connections are closed even when parsing fails.
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onSuccess(TaskCallback callback) {
		callback.onSuccess();
	}

	@Override
	public void onFailure(TaskCallback callback) {
		callback.onFailure();
	}

}
