/*
 * Binds activity goods maps into event_goods_item rows and opens GoodsDetailActivity when a row is
 * tapped. Every map read goes through text(), which turns a missing key or null value into "", so
 * the image and price tests need no null checks. The click listener is an inner class holding the
 * row view and the goods id captured at bind time, and it starts the activity with the adapter's
 * context.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.talbetia.lord.ui.activity.EventActivity;
import com.mx.talbetia.lord.ui.activity.GoodsDetailActivity;
import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * 活动详情页的活动商品列表：图片、名称、价格（jifen 0 现金价，1 积分），点击进入商品详情
 */
public class EventGoodsAdapter extends BaseAdapter {

	Context context;
	/**
	 * Values are Object, so every read goes through text() to get a String.
	 */
	ArrayList<LinkedTreeMap<String, Object>> items;
	private LayoutInflater inflater;

	/**
	 * 列表按引用保存，可以为 null（活动没有商品）
	 */
	public EventGoodsAdapter(EventActivity activity, ArrayList<LinkedTreeMap<String, Object>> goods) {
		this.context = activity;
		this.items = goods;
		this.inflater = LayoutInflater.from(activity);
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
		RelativeLayout itemLayout;
		ImageView image;
		TextView name;
		TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the item layout's params
			// without adding the row to the list.
			convertView = inflater.inflate(R.layout.event_goods_item, parent, false);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_lay);
			holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinkedTreeMap<String, Object> goods = items.get(position);
		holder.name.setText(HtmlUtil.toText(text(goods, "name")));
		// Clearing first stops a recycled row from showing the previous goods' image while
		// loading, and leaves it empty when there is no picture.
		holder.image.setImageDrawable(null);
		if (text(goods, "picture").length() != 0) {
			MyApplication mp = MyApplication.getInstance();
			mp.imageLoader.displayImage(text(goods, "picture"), holder.image, mp.displayOptions);
		}
		// jifen 0：有折扣价显示折扣价，否则原价；jifen 1：所需积分
		holder.price.setText("");
		// Only the exact string "1" selects points: jifen "1" with balance "200" shows 200, a tab,
		// then the_integral text. Otherwise a non-zero dprice wins over price, and dprice "0"
		// falls through to price. If nothing matches, the price stays empty. A non-numeric dprice
		// throws NumberFormatException.
		if (text(goods, "jifen").equals("1")) {
			holder.price.setText(text(goods, "balance") + "\t" + context.getResources().getString(R.string.the_integral));
		} else if (text(goods, "dprice").length() != 0 && Float.parseFloat(text(goods, "dprice")) != 0) {
			holder.price.setText(context.getResources().getString(R.string.currency_symbol) + text(goods, "dprice"));
		} else if (text(goods, "price").length() != 0) {
			holder.price.setText(context.getResources().getString(R.string.currency_symbol) + text(goods, "price"));
		}
		// A goods map without "id" passes an empty string as the id extra.
		holder.itemLayout.setOnClickListener(new EventGoodsClickListener(holder.itemLayout, text(goods, "id")));
		return convertView;
	}

	/**
	 * Returns "" for a missing key or null value, otherwise the value's toString, so a number held
	 * as a Double such as 12.0 comes back as "12.0".
	 */
	private static String text(LinkedTreeMap<String, Object> goods, String key) {
		return goods.get(key) != null ? goods.get(key).toString() : "";
	}

	/** 打开商品详情，活动商品不带规格（pid 为空） */
	class EventGoodsClickListener implements View.OnClickListener {
		private final View itemView;
		private final String goodsId;

		EventGoodsClickListener(View itemView, String goodsId) {
			this.itemView = itemView;
			this.goodsId = goodsId;
		}

		@Override
		public void onClick(View v) {
			ViewAnimUtil.scale(itemView, 0.95f);
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("pid", "");
			context.startActivity(intent);
		}
	}
}
