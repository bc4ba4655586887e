/*
 * Reuses RequestTask's POST and code check unchanged, but sends to the user endpoint.
 */
package com.mx.talbetia.lord.net.task;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.net.async.request.RequestTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;

/**
 * 修改密码任务（UPU，发到 userUrl）：1000 为成功，其他返回码（1001：原密码错误）都算失败
 */
public class PasswordChangeTask extends RequestTask {

    public PasswordChangeTask(String title, Context context, ViewGroup vg, String json) {
        super(title, context, vg, json);
        // Assigned after super, so it replaces ucUrl before execute reads it.
        url = ServerUrls.userUrl;
    }
}
