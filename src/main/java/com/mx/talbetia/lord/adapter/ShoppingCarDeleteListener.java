/*
 * Handles the delete button of a cart row. On click it builds a "UCD" request with the user id,
 * the token and the id of the item at the stored position, and serializes it with JsonUtil. It
 * then runs a CartDeleteTask with a ShoppingCarDeleteCallback. On failure the callback shows a
 * toast. On success it removes the item from AppState.cartGoodsList and shifts the position-keyed
 * checked and selection entries.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.net.task.cart.CartDeleteTask;
import com.mx.store6068.R;

import java.util.HashMap;
import java.util.Map;

class ShoppingCarDeleteListener implements View.OnClickListener {
    final ShoppingCarAdapter adapter;
    private final int position;
    /**
     * Passed through to the callback's constructor along with the position.
     */
    private final CheckBox checkBox;

    ShoppingCarDeleteListener(ShoppingCarAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> param = new HashMap();
        param.put("uid", AppConfig.uid);
        param.put("token", AppState.userInfo.get("token"));
        param.put("id", adapter.cartItems.get(position).get("id"));

        Map<String, Object> posts = new HashMap();
        posts.put("request", "UCD");
        posts.put("param", param);
        String json = JsonUtil.toJson(posts);

        // The task shows its progress in shop_car_layout of the current activity. The callback
        // takes the item at this position now, at the click.
        new CartDeleteTask("", adapter.context,
                (ViewGroup) AppState.currentActivity.findViewById(R.id.shop_car_layout), json)
                .execute(new TaskCallback[]{
                        new ShoppingCarDeleteCallback(ShoppingCarDeleteListener.this, position, checkBox)});
    }
}
