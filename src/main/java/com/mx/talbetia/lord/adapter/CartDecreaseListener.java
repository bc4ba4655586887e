/*
 * Handles the minus button of a shopping cart row. It plays a 0.92 scale animation on the count
 * view, and sends nothing if the row's count is already "1". Otherwise it disables the tapped view
 * and posts a "UCC" request with mark "-", carrying the item's id, the user id and the token.
 * Progress shows in the current activity's shop_car_layout, and a ReduceCallback receives the
 * position and the tapped view.
 */
package com.mx.talbetia.lord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.net.async.request.RequestTask;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.HashMap;
import java.util.Map;

class CartDecreaseListener implements View.OnClickListener {
    final ShoppingCarAdapter adapter;
    private final TextView countView;
    private final int position;

    CartDecreaseListener(ShoppingCarAdapter adapter, TextView countView, int position) {
        this.adapter = adapter;
        this.countView = countView;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        ViewAnimUtil.scale(countView, 0.92f);

        // The count is compared as text, so only the exact string "1" skips the request; "2" or
        // "10" go on to a decrease.
        if (!adapter.cartItems.get(position).get("count").equals("1")) {
            // A view that is not clickable fires no click from a tap, so repeated taps cannot send
            // more requests while this one is built.
            view.setClickable(false);

            Map<String, Object> param = new HashMap();
            param.put("uid", AppConfig.uid);
            param.put("id", adapter.cartItems.get(position).get("id"));
            param.put("token", AppState.userInfo.get("token"));
            param.put("mark", "-");

            Map<String, Object> posts = new HashMap();
            posts.put("request", "UCC");
            posts.put("param", param);
            String json = JsonUtil.toJson(posts);
            RequestTask task = new RequestTask("", adapter.context,
                    (ViewGroup) AppState.currentActivity.findViewById(R.id.shop_car_layout), json);
            task.execute(new TaskCallback[]{new ReduceCallback(CartDecreaseListener.this, position, view)});
        }
    }
}
