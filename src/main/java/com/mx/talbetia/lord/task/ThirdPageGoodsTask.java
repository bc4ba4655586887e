/*
 * Fetches one page of attribute-filtered goods on BaseHttpTask's worker thread and merges it there
 * into the shared AppState.thirdPageGoods, so the list changes off the UI thread. Unlike the
 * refreshable list tasks, it never clears the list. A first page is stored only while
 * AppState.thirdPageGoods is null, and every later page is appended to the same list object.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.store6068.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 按属性（1 今日推荐 2 本周热卖 3 猜你喜欢）获取商品列表（GATTR），结果分页存入 AppState.thirdPageGoods
 */
public class ThirdPageGoodsTask extends BaseHttpTask {

	public static final String TAG = "ThirdPageGoodsTask";
	public String url = ServerUrls.uappUrl;
	/**
	 * Stays 0 when the reply's code is neither 1000 nor 1001; such a reply throws nothing, so it
	 * counts as success.
	 */
	public int resultCode = 0;
	public String requestBody;

	public ThirdPageGoodsTask(String title, Context context, ViewGroup contentView, String requestBody) {
		super(title, context, contentView);
		this.requestBody = requestBody;
	}

	/**
	 * 1000：第一页即为列表，之后的页追加在后（最后一条与已存的最后一条相同则不追加）；1001 或之后的空页：没有更多
	 */
	@Override
	public void execute() throws Exception {
		HttpClient httpClient = new TimeoutHttpClient().createClient(15000, 15000);
		HttpPost httpPost = new HttpPost(url);
		Log.d(TAG, "URL == " + url);
		Log.d(TAG, "json == " + requestBody);
		httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
		try {
			HttpResponse response = httpClient.execute(httpPost);
			String resultString = EntityUtils.toString(response.getEntity());
			Log.d(TAG, "resultString == " + resultString);
			if ((resultString == null) || (resultString.equals(""))) {
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String, Object> resultValue = JsonUtil.fromJson(resultString, new ThirdPageGoodsResultType(this));
			// Gson gives a JSON number as a Double, so 1000 reads "1000.0" and intValue()
			// truncates it to 1000.
			Object code = resultValue.get("code");
			if ((code != null) && !(code.toString().equals("")) && Double.valueOf(code.toString()).intValue() == 1000) {
				resultCode = 1000;
				ArrayList<LinkedTreeMap<String, String>> result = (ArrayList<LinkedTreeMap<String, String>>) resultValue.get("result");
				if (AppState.thirdPageGoods == null) {
					// The parsed list object becomes the shared list; an empty first page is
					// stored as is and still reports 1000.
					AppState.thirdPageGoods = result;
				} else if (result.size() == 0) {
					// 之后的空页：没有更多，同 1001
					resultCode = 1001;
				} else {
					String currentId = result.get(result.size() - 1).get("id");
					String lastId = AppState.thirdPageGoods.get(AppState.thirdPageGoods.size() - 1).get("id");
					// 最后一条已存在时不再追加
					if (!currentId.equals(lastId)) {
						AppState.thirdPageGoods.addAll(result);
					}
				}
			} else if ((code != null) && !(code.toString().equals("")) && Double.valueOf(code.toString()).intValue() == 1001) {
				resultCode = 1001;
			}
		} catch (Exception e) {
			// Logs and rethrows, so BaseHttpTask calls onFailure; the finally block still shuts
			// the client down.
			Log.d(TAG, e.getMessage() + "");
			throw e;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
