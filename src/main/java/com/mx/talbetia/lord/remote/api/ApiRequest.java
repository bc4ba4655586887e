/*
 * Builds the app's JSON requests and posts them synchronously to the Uapp endpoint. Each public
 * method fills a parameter map and wraps it as a request name plus a param object. It then hands
 * the JSON to post, which returns the response body or null. The calls block on the network, so
 * they must run off the main thread. Failures also show a toast on AppState.currentActivity.
 */
package com.mx.talbetia.lord.remote.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.NetworkUtils;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApiRequest {

	/**
	 * @return 获取更新信息
	 */
	public static String fetchUpdate() {
		// 获取URL--获取网址URL
		String url = ServerUrls.uappUrl;
		
		// 获取请求参数，通过parameters进行添加
		HashMap<String, String> parameters = new HashMap<String, String>();
		// uid and versionCode are read when the method is called, not cached.
		parameters.put("uid", AppConfig.uid);
		parameters.put("version", AppConfig.versionCode);

		// 创建并将请求网址和参数封装成json
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "UPDATE");
		requestMap.put("param", parameters);
		String json = JsonUtil.toJson(requestMap);
		
		// 将URL和JOSN型的属性进行提交访问
		return post(url, json);
	}

	/**
	 * @return 收集访问信息
	 */
	public static String logUsage() {
		// 获取电话管理器 telhony管理连接
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		
		// 获取URL--获取网址URL
		String url = ServerUrls.uappUrl;
		
		// 获取请求参数，通过parameters进行添加
		HashMap<String, String> parameters = new HashMap<String, String>();
		// Collects device id, uid, version, IP address, phone number and location for the usage
		// log. A missing phone or location is sent as an empty string rather than dropped, so the
		// param object always has the same keys.
		parameters.put("imei", tm.getDeviceId());
		parameters.put("uid", AppConfig.uid);
		parameters.put("version", AppConfig.versionCode);
		parameters.put("ip", NetworkUtils.getIpAddress(true));
		if(tm.getLine1Number() != null && tm.getLine1Number() != ""){
			parameters.put("phone", tm.getLine1Number());
		}else{
			parameters.put("phone", "");
		}
		// Only longitude is checked, and the value is sent as latitude|longitude.
		if(AppState.longitude != null){
			parameters.put("GPS", AppState.latitude+"|"+AppState.longitude);
		}else{
			parameters.put("GPS", "");
		}

		
		// 创建并将请求网址和参数封装成json
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "USELOG");
		requestMap.put("param", parameters);
		String json = JsonUtil.toJson(requestMap);
		return post(url, json);
	}

	/**
	 * @return 广告启动页
	 */
	public static String fetchUadInfo() {
		// 获取URL--获取网址URL
		String url = ServerUrls.uappUrl;
		
		// 获取请求参数，通过parameters进行添加
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", AppConfig.uid);

		// 创建并将请求网址和参数封装成json
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "UAD");
		requestMap.put("param", parameters);
		String json = JsonUtil.toJson(requestMap);
		return post(url, json);
	}
	
	/**
	 * @return 顶部轮播图
	 */
	public static String fetchSlider() {
		// 获取请求参数，通过parameters进行添加
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", AppConfig.uid);
		
		// 创建并将请求网址和参数封装成json
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "SLIDER");
		requestMap.put("param", parameters);
		String json = JsonUtil.toJson(requestMap);
		// Same endpoint as the other requests, so only the request name distinguishes them.
		return post(ServerUrls.uappUrl, json);
	}
	
	
	// 将URL和JOSN型的属性进行提交访问
	private static String post(String url, String json) {
		// A new client per call with 15-second connect and read timeouts. The finally block shuts
		// it down, so no connection outlives the call.
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpClient httpClient = new DefaultHttpClient(params);
		
		// 添加 URL参数
		HttpPost httpPost = new HttpPost(url);

		try {
			// 为HttpPost请求设置实体类
			StringEntity stringEntity = new StringEntity(json, HTTP.UTF_8);
			httpPost.setEntity(stringEntity);
			
			// 根据HTTPPost，HTTPClient执行请求
			HttpResponse response = httpClient.execute(httpPost);
			
			// 获得方法执行后返回的请求响应本文
			HttpEntity entity = response.getEntity();

			// A missing entity returns null just as an exception does, so callers cannot tell the
			// two apart.
			if (entity == null) {
				// 返回响应本文为空即为方法执行失败
				return null;
			}

			// 将响应本文返回为String类型
			String result = EntityUtils.toString(entity);
			Log.i("doPost", "result == " + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, timeouts included, shows the reminder toast on the UI thread before
			// null is returned. currentActivity must be non-null here.
			AppState.currentActivity.runOnUiThread(new ToastRunnable());
			Log.i("doPost", "e == " + e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
