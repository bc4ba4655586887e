/*
 * Removes a cart row by passing the request body straight to RequestTask; no url is set here, so
 * RequestTask's own url is used.
 */
package com.mx.talbetia.lord.net.task.cart;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.net.async.request.RequestTask;

/**
 * 删除购物车中的一行（UCD：uid、token、id），和数量修改一样发到 ucUrl，只看结果码。
 */
public class CartDeleteTask extends RequestTask {

    public CartDeleteTask(String str, Context context, ViewGroup vg, String requestBody) {
        super(str, context, vg, requestBody);
    }
}
