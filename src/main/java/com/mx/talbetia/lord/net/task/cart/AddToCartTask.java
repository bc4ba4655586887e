/*
 * Adds an item to the cart through RequestTask's request flow, changing nothing but the target
 * url.
 */
package com.mx.talbetia.lord.net.task.cart;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.net.async.request.RequestTask;
import com.mx.talbetia.lord.remote.api.ServerUrls;

/**
 * 加入购物车（UCA：uid、gid、pid、token），发到 shopUcUrl，只看结果码。
 */
public class AddToCartTask extends RequestTask {

    public AddToCartTask(String str, Context context, ViewGroup vg, String requestBody) {
        super(str, context, vg, requestBody);
        // Set after super() so it replaces whatever url RequestTask assigned.
        this.url = ServerUrls.shopUcUrl;
    }
}
