package com.mx.talbetia.lord.net.task;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.remote.api.ServerUrls;
import com.mx.talbetia.lord.remote.api.TimeoutHttpClient;
import com.mx.talbetia.lord.task.BaseHttpTask;
import com.mx.store6068.R;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 修改密码任务（UPU）：1000 为成功，其他返回码（1001：原密码错误）都算失败
 */
public class PasswordChangeTask extends BaseHttpTask {

    public static final String TAG = "PasswordChangeTask";
    public String url = ServerUrls.userUrl;
    public String json;

    public PasswordChangeTask(String title, Context context, ViewGroup vg, String json) {
        super(title, context, vg);
        this.json = json;
    }

    @Override
    public void execute() throws Exception {
        HttpClient client = new TimeoutHttpClient().createClient(15000, 15000);
        HttpPost request = new HttpPost(url);
        // 请求体含有密码和令牌，只记录 URL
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
            if (resultMap.get("code") == null || resultMap.get("code").toString().equals("")
                    || Double.valueOf(resultMap.get("code").toString()).intValue() != 1000) {
                throw new Exception(context.getResources().getString(R.string.modify_failure));
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
