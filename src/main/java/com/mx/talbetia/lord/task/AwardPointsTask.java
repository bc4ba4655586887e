/*
 * Posts a prepared JSON body to the user endpoint and records the server's verdict in the regjfnum
 * preference. Code 1000 stores Y, 1001 stores N, and any other code leaves it unchanged. runTask
 * blocks on the request and rethrows every failure, marking network errors in status so
 * getRequestStatus can tell them apart. The body must come from a constructor that takes one.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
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

public class AwardPointsTask extends BaseHttpTask {

	public static final String TAG = "AwardPointsTask";
	/**
	 * Public and mutable, so a caller may point the task at another endpoint before it runs.
	 */
	public String url = ServerUrls.userUrl;
	public String title;
	public LinkedTreeMap<String, String> result = null;
	/**
	 * Stays other unless a connect timeout or socket error occurs, when it becomes
	 * socketException. It is never reset.
	 */
	private String status = "other";// 得到访问这个URL的状态
	public int resultCode = 0;

	public static int NOT_FOUND_CODE = 404;
	public String requestBody;

	public AwardPointsTask(String title, Context context) {
		super(title, context);
	}

	public AwardPointsTask(String title, Context context, ViewGroup contentView, String requestBody) {
		super(title, context, contentView);
		this.requestBody = requestBody;
	}

	public AwardPointsTask(String title, Context context, String requestBody) {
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
		// 请求体可能含有令牌，不写入日志
		Log.d(TAG, "json == [hidden]");
		StringEntity stringEntity = new StringEntity(requestBody, HTTP.UTF_8);
		httpPost.setEntity(stringEntity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			String resultString = EntityUtils.toString(entity);
			Log.d(TAG, "resultString == " + resultString);
			// An empty body is turned into an exception carrying the failed_to_get text, so it
			// reaches the failure path like a network error.
			if ((resultString == null) || (resultString.equals(""))) {
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String, Object> resultValue = JsonUtil.fromJson(resultString, new AwardPointsResultType(this));

			// Gson parses untyped JSON numbers as Double, so the code is read through its string
			// form: 1000 arrives as 1000.0 and intValue gives 1000. A quoted code also passes,
			// while a non-numeric one throws NumberFormatException, which the last catch rethrows.
			if ((resultValue.get("code") != null) && !(resultValue.get("code").equals(""))
					&& Double.valueOf(resultValue.get("code").toString()).intValue() == 1000) {
				PreferenceUtil.getInstance().getEditor().putString("regjfnum", "Y").commit();
			} else if ((resultValue.get("code") != null) && !(resultValue.get("code").toString().equals(""))
					&& Double.valueOf(resultValue.get("code").toString()).intValue() == 1001) {
				PreferenceUtil.getInstance().getEditor().putString("regjfnum", "N").commit();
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
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onFinish() {

	}

	/**
	 * callback must be non-null. It receives no data, so callers read fields or preferences
	 * instead.
	 */
	@Override
	public void onSuccess(TaskCallback callback) {
		callback.onSuccess();
	}

	@Override
	public void onFailure(TaskCallback callback) {
		callback.onFailure();
	}

}
