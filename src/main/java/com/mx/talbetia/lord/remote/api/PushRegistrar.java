/*
 * Asks the server to resend push messages by posting a REPUSH request with the uid and the stored
 * user token. The request runs through an AwardPointsTask, so it goes to the user endpoint and its
 * response code updates the regjfnum preference. The no-op callback drops the outcome.
 */
package com.mx.talbetia.lord.remote.api;

import android.content.Context;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.task.AwardPointsTask;

import java.util.HashMap;

/**
 * 重新发送推送
 */
public class PushRegistrar {
	/**
	 * 重新发送推送
	 * @param context
	 */
	public static void resendPush(Context context) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", AppConfig.uid);
		// AppState.userInfo must be non-null here, and a token that is not a String makes the cast
		// throw.
		parameters.put("token", (String)AppState.userInfo.get("token"));
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("request", "REPUSH");
		requestMap.put("param", parameters);
		String json = JsonUtil.toJson(requestMap);
		AwardPointsTask task =new AwardPointsTask("...", context, null, json);
		task.execute(new NoOpTaskCallback());
	}
}
