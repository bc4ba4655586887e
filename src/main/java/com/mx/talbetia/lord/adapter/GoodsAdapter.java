/*
 * Keeps two lists: source, the caller's list, and items, a private copy the rows are drawn from.
 * The copy is replaced only in the constructor and in the overridden notifyDataSetChanged, so
 * getCount and getView always read the same snapshot however source changes in between. Each bind
 * sets every view, so recycled rows carry nothing over, and a new click listener captures the
 * goods map for that row.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 商品列表适配器：图片、名称和价格（jifen 为 "0" 时现金价，有折扣价时显示折扣价并划掉原价；
 * jifen 为 "1" 时显示所需积分）。点击进入商品详情。列表按引用保存：任务在后台线程往里追加，
 * 行只在 notifyDataSetChanged（UI 线程）时取列表的当前内容，列表不会在布局时悄悄变长。
 */
public class GoodsAdapter extends BaseAdapter {

	Context context;
	/**
	 * The caller's list, held by reference and read only to copy it.
	 */
	ArrayList<LinkedTreeMap<String, String>> source;
	/**
	 * The snapshot the rows are drawn from; it is null when source is null, which getCount reports
	 * as zero rows.
	 */
	ArrayList<LinkedTreeMap<String, String>> items;
	private LayoutInflater inflater;

	public GoodsAdapter(Context context, ArrayList<LinkedTreeMap<String, String>> items) {
		this.context = context;
		this.source = items;
		this.items = items != null ? new ArrayList<>(items) : null;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		// The copy is taken before calling super, so the rebind triggered by the notification
		// already sees the new size; with the calls swapped, the list would redraw from the old
		// snapshot.
		items = source != null ? new ArrayList<>(source) : null;
		super.notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.goods_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.goods_original_price);
			// This replaces the paint's flags with strike-through plus antialiasing; it is done
			// once per inflated row because later binds reuse the same paint.
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LinkedTreeMap<String, String> goods = items.get(position);
		holder.name.setText(goods.get("name"));
		holder.image.setImageDrawable(null);
		if (goods.get("picture") != null && goods.get("picture").length() != 0) {
			MyApplication.getInstance().imageLoader.displayImage(goods.get("picture"), holder.image, MyApplication.getInstance().displayOptions);
		}
		// Hidden on every bind and shown only in the discount branch, so a recycled row never
		// keeps an old crossed-out price.
		holder.originalPrice.setVisibility(View.GONE);
		String symbol = context.getResources().getString(R.string.currency_symbol);
		if ("1".equals(goods.get("jifen"))) {
			holder.price.setText(goods.get("balance") + "\t" + context.getResources().getString(R.string.the_integral));
		} else if (goods.get("dprice") != null && goods.get("dprice").length() != 0 && Float.parseFloat(goods.get("dprice")) != 0) {
			holder.price.setText(symbol + goods.get("dprice"));
			holder.originalPrice.setText(symbol + goods.get("price"));
			holder.originalPrice.setVisibility(View.VISIBLE);
		} else {
			holder.price.setText(symbol + goods.get("price"));
		}
		// The listener captures the final goods map, so a tap opens the goods shown at bind time
		// even after source grows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewAnimUtil.scale(v, 0.95f);
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("id", goods.get("id"));
				intent.putExtra("pid", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView originalPrice;
	}
}
