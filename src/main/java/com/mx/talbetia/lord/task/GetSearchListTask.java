/*
 * Fetches one page of search results from the Uapp endpoint and merges it into the shared
 * AppState.secondPageGoods list. When that list is null, the first response becomes the list
 * itself. Later pages are appended only if they are new, and an empty page reports 1001 as the end
 * of data. resultCode then tells the caller whether more pages exist: 1000 means data and 1001
 * means none.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetSearchListTask extends BaseHttpTask {

	public static final String TAG = "GetSearchListTask";
	public String url = ServerUrls.uappUrl;
	public String title;
	private String status = "other";// 得到访问这个URL的状态
	/**
	 * 0 until a response with code 1000 or 1001 arrives, and not reset between runs.
	 */
	public int resultCode = 0;

	public static int NOT_FOUND_CODE = 404;
	public String requestBody;

	public GetSearchListTask(String title, Context context) {
		super(title, context);
	}

	public GetSearchListTask(String title, Context context, ViewGroup contentView, String requestBody) {
		super(title, context, contentView);
		this.requestBody = requestBody;
	}

	public GetSearchListTask(String title, Context context, String requestBody) {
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
			HashMap<String, Object> resultValue = JsonUtil.fromJson(resultString, new SearchListResultType(this));
			if ((resultValue.get("code") != null) && !(resultValue.get("code").equals("")) && Double.valueOf(resultValue.get("code").toString()).intValue() == 1000) {
				resultCode = 1000;
				ArrayList<LinkedTreeMap<String, String>>  result = (ArrayList<LinkedTreeMap<String, String>>) resultValue.get("result");
				// Null marks a fresh search and the page list is adopted directly, so setting
				// secondPageGoods to null before the first request starts a new result set.
				if(AppState.secondPageGoods == null){
					AppState.secondPageGoods = result;
				}else if(result.size() == 0){
					//空页：没有更多数据，同 1001
					resultCode = 1001;
				}else{
					//当前最新的集合里最后一个数据
					LinkedTreeMap<String, String> currentMap = result.get(result.size() - 1);
					
					//建立储存的上一次数据集合的最后一个数据
					LinkedTreeMap<String, String> lastMap = AppState.secondPageGoods.get(AppState.secondPageGoods.size() - 1);
					// Duplicate detection compares only the id of the last item of each list. If
					// the stored ids end with 10 and the page holds 11 to 20, 20 differs from 10
					// and all ten are appended. Fetching the same page again compares 20 with 20,
					// and nothing is added.
					String currentMapID = currentMap.get("id");
					String lastMapID = lastMap.get("id");
					//如果为true则加载的数据是新数据
					if(!currentMapID.equals(lastMapID)){
						//在数据集合依次储存数据
						for(int i = 0;i < result.size();i ++){
							// Items are appended in server order, so the stored list stays in page
							// order.
							AppState.secondPageGoods.add((LinkedTreeMap<String, String>)result.get(i));
						}
					}
				}
			} else if ((resultValue.get("code") != null) && !(resultValue.get("code").toString().equals("")) && Double.valueOf(resultValue.get("code").toString()).intValue() == 1001) {
				// A 1001 response leaves secondPageGoods unchanged.
				resultCode = 1001;
			}
		} catch (ConnectTimeoutException e) {
			// Network failures are tagged in status before being rethrown. Any failure before
			// parsing leaves the shared list untouched.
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

	@Override
	public void onSuccess(TaskCallback callback) {
		callback.onSuccess();
	}

	@Override
	public void onFailure(TaskCallback callback) {
		callback.onFailure();
	}

}
