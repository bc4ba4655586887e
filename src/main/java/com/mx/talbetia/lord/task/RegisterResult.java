package com.mx.talbetia.lord.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.store6068.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 注册请求任务（UREG）：1000 时把 result（jf、jfnum）存入 data，其他返回码都算失败
 */
public class RegisterResult extends BaseHttpTask {

    public static final String TAG = "RegisterResult";
    public String url = ServerUrls.userUrl;
    public String json;
    public LinkedTreeMap<String, String> data = null;

    public RegisterResult(String title, Context context, ViewGroup vg, String json) {
        super(title, context, vg);
        this.json = json;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost request = new HttpPost(url);
        // 请求体含有密码，只记录 URL
        Log.d(TAG, "URL == " + url);
        request.setEntity(new StringEntity(json, "UTF-8"));
        try {
            HttpResponse response = client.execute(request);
            String resultString = EntityUtils.toString(response.getEntity());
            Log.d(TAG, "resultString == " + resultString);
            if (resultString == null || resultString.equals("")) {
                throw new Exception(context.getResources().getString(R.string.failed_to_get));
            }
            HashMap<String, Object> resultMap = JsonUtil.fromJson(resultString,
                    new TypeToken<HashMap<String, Object>>() {
                    });
            if (resultMap.get("code") != null && !resultMap.get("code").toString().equals("")
                    && Double.valueOf(resultMap.get("code").toString()).intValue() == 1000) {
                data = (LinkedTreeMap<String, String>) resultMap.get("result");
            } else {
                // 1001：手机号已注册等
                throw new Exception(context.getResources().getString(R.string.registration_failed));
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
