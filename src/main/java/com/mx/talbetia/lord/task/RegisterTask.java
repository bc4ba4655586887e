/*
 * Registers a user through RequestTask's request flow sent to userUrl, then exposes the parent's
 * parsed result as a string map in data.
 */
package com.mx.talbetia.lord.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.net.async.request.RequestTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;

/**
 * 注册请求任务（UREG，发到 userUrl）：1000 时把 result（jf、jfnum）存入 data，其他返回码（1001：手机号已注册等）都算失败
 */
public class RegisterTask extends RequestTask {

    public LinkedTreeMap<String, String> data = null;

    public RegisterTask(String title, Context context, ViewGroup vg, String json) {
        super(title, context, vg, json);
        url = ServerUrls.userUrl;
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        // Runs only when super.execute() returns normally; after a throw data keeps its earlier
        // value, which is null for a new task.
        data = (LinkedTreeMap<String, String>) result;
    }
}
