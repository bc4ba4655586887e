/*
 * Binds order maps with String values into my_order_item rows through a ViewHolder kept in the
 * view tag. Each bind turns the status code into a text resource, joins label and currency strings
 * with the raw values, and builds new click and image-loading listeners that receive this adapter.
 * Images go through the MyApplication singleton's imageLoader with its shared displayOptions.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 我的订单列表：每行显示订单号、状态、首件商品图片与名称、下单时间和金额，点击打开订单详情。
 */
public class OrderAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied; a null list yields zero rows.
     */
    ArrayList<LinkedTreeMap<String, String>> items;
    private LayoutInflater inflater;

    public OrderAdapter(Context context, ArrayList<LinkedTreeMap<String, String>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        RelativeLayout layout;
        TextView code;
        TextView status;
        ImageView image;
        TextView name;
        TextView time;
        TextView sum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_order_item, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.order_item_lay);
            holder.code = (TextView) convertView.findViewById(R.id.order_code);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.name = (TextView) convertView.findViewById(R.id.order_name);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.sum = (TextView) convertView.findViewById(R.id.order_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkedTreeMap<String, String> item = items.get(position);
        holder.code.setText(context.getResources().getString(R.string.order_code_label) + item.get("ocode"));
        // mstatus：0 已失效，1 待发货，2 配送中，其他为已完成（与订单详情一致）
        String mstatus = item.get("mstatus");
        // The literal is compared first, so a null mstatus needs no check; anything other than
        // "0", "1" or "2", including null, shows the_deal.
        if ("0".equals(mstatus)) {
            holder.status.setText(R.string.become_invalid);
        } else if ("1".equals(mstatus)) {
            holder.status.setText(R.string.send_the_goods);
        } else if ("2".equals(mstatus)) {
            holder.status.setText(R.string.the_delivery_of);
        } else {
            holder.status.setText(R.string.the_deal);
        }
        holder.name.setText(item.get("name"));
        holder.time.setText(item.get("addtime"));
        // "sum" is shown as given, with no number formatting, so "128.50" is shown as the currency
        // symbol followed by 128.50.
        holder.sum.setText(context.getResources().getString(R.string.currency_symbol) + item.get("sum"));
        // Rebuilt on every bind with the row layout and the current position, so a recycled row
        // opens the order it now shows.
        holder.layout.setOnClickListener(new OrderItemClickListener(this, holder.layout, position));
        MyApplication.getInstance().imageLoader.displayImage(item.get("picture"), holder.image,
                MyApplication.getInstance().displayOptions, new OrderImageLoadingListener(this));
        return convertView;
    }
}
