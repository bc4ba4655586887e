/*
 * Binds a list of address maps with String values into adress_item rows, keeping the row's child
 * views in a ViewHolder stored as the view tag so recycled rows skip the lookups. Every bind
 * rewrites all texts, the default tag, the checkbox state and both listeners, so nothing from the
 * row's previous address survives recycling. The id given at construction is fixed for the
 * adapter's life and is compared against each row's "id" on every bind.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 收货地址列表。带 id 构造时为结算选址模式：每行显示勾选框，id 与行的 "id" 相同的那一行被勾上，
 * 勾选由 AddressCheckListener 处理；点击地址区域由 AddressEditClickListener 打开编辑。
 */
public class AddressAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference and never copied, so edits the caller makes to this list appear after the
     * next notifyDataSetChanged.
     */
    ArrayList<LinkedTreeMap<String, String>> addressList;
    /** 选址模式下当前选中的地址 id（或 "hascheckbox"）；为 null 时不显示勾选框 */
    private String id;
    private LayoutInflater inflater;

    public AddressAdapter(Context context, ArrayList<LinkedTreeMap<String, String>> addressList) {
        this(context, addressList, null);
    }

    public AddressAdapter(Context context, ArrayList<LinkedTreeMap<String, String>> addressList, String id) {
        this.context = context;
        this.addressList = addressList;
        this.id = id;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return addressList != null ? addressList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        CheckBox checkBox;
        RelativeLayout editLayout;
        TextView name;
        TextView phone;
        TextView address;
        TextView defaultTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adress_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.editLayout = (RelativeLayout) convertView.findViewById(R.id.edit_lay);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.defaultTag = (TextView) convertView.findViewById(R.id.default_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinkedTreeMap<String, String> item = addressList.get(position);
        holder.name.setText(item.get("receiver"));
        holder.phone.setText(item.get("phone"));
        holder.address.setText(item.get("address"));
        // Only the exact string "1" shows the tag; null or any other value hides it, and GONE
        // frees its space.
        holder.defaultTag.setVisibility("1".equals(item.get("isdefault")) ? View.VISIBLE : View.GONE);

        // 先去掉旧的监听再设勾选状态，复用的行不会误触发选址
        holder.checkBox.setOnCheckedChangeListener(null);
        if (id != null) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A row with a missing or different "id" is unticked; ticking happens only after the
            // old listener was removed above.
            holder.checkBox.setChecked(id.equals(item.get("id")));
            holder.checkBox.setOnCheckedChangeListener(new AddressCheckListener(this, position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Rebuilt on every bind with the current position, so a recycled row reports the address
        // it now shows rather than the one it was inflated for.
        holder.editLayout.setOnClickListener(new AddressEditClickListener(this, holder.editLayout, position));
        return convertView;
    }
}
