/*
 * Opens the order detail screen when an order row is tapped. It scales the row layout to 0.95
 * through ViewAnimUtil. It then starts MyOrderDetailActivity from the adapter's context, passing
 * the item's "oid" value as a string extra under "oid". The position is fixed when the listener is
 * made.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.talbetia.lord.ui.activity.MyOrderDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;

class OrderItemClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    private final RelativeLayout layout;
    private final int position;

    OrderItemClickListener(OrderAdapter adapter, RelativeLayout layout, int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ViewAnimUtil.scale(layout, 0.95f);

        Intent intent = new Intent(adapter.context, MyOrderDetailActivity.class);
        intent.putExtra("oid", adapter.items.get(position).get("oid").toString());
        adapter.context.startActivity(intent);
    }
}
