/*
 * Binds checkout line items, maps with Object values, into my_order_check_item rows through a
 * holder kept in the view tag. Each field is tested the same way before use: the key must be
 * present and its string form non-empty, and numeric fields must also parse to a non-zero float;
 * otherwise the view is cleared or hidden. The quantity buttons get DecreaseClickListener and
 * IncreaseClickListener built with this adapter, the button and the position, which is how they
 * reach items, count and handler. Images go through the MyApplication singleton's imageLoader with
 * its shared displayOptions.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.HtmlUtil;

import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * Rows of the order check screen. Each row shows a title, optional attribute, a price with an
 * optional struck-through old price, a points line, a quantity stepper and an image. Quantity taps
 * change the list locally and report to the handler with what = 1.
 */
public class CheckoutGoodsAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Supplies the currency symbol and points unit strings on every bind.
	 */
	private Context context;

	/**
	 * The caller's list is shared, and the stepper listeners edit its maps in place.
	 */
	ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> items;

	/**
	 * Written by the stepper listeners just before they compute the new count.
	 */
	int count;

	/**
	 * Overwritten on every getView before the image load, so it carries no state from one row to
	 * the next.
	 */
	private String picture = "";

	/**
	 * getView never posts to it; it is kept package-visible for the listeners that receive this
	 * adapter.
	 */
	Handler handler;

	public static class OrderItemHolder {
		public RelativeLayout listView;
		public ImageView image;
		public TextView title;
		public TextView attribute;
		public TextView oldPrice;
		public TextView price;
		public RelativeLayout integralTitle;
		public TextView integralUnit;
		public TextView integralPrice;
		public TextView decreaseView;
		public TextView addView;
		public TextView quantityView;
	}

	public CheckoutGoodsAdapter(Context context, ArrayList<com.google.gson.internal.LinkedTreeMap<String, Object>> items, Handler handler) {
		this.context = context;
		this.items = items; // 对象引用赋值
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (items != null ? items.size() : 0);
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
		OrderItemHolder holder;

		if (convertView == null) {
			holder = new OrderItemHolder();

			convertView = inflater.inflate(R.layout.my_order_check_item, null);

			// The view with id list_view receives the no-op click listener on every bind.
			holder.listView = convertView.findViewById(R.id.list_view);

			holder.image = convertView.findViewById(R.id.goods_image);
			holder.title = convertView.findViewById(R.id.goods_describe);

			holder.attribute = convertView.findViewById(R.id.attribute);

			holder.oldPrice = convertView.findViewById(R.id.goods_price_old);
			holder.price = convertView.findViewById(R.id.goods_price);

			holder.integralTitle = convertView.findViewById(R.id.integral_price_title);
			holder.integralUnit = convertView.findViewById(R.id.integral_unit);
			holder.integralPrice = convertView.findViewById(R.id.integral_price);

			holder.quantityView = convertView.findViewById(R.id.goods_num);
			holder.decreaseView = convertView.findViewById(R.id.goods_decrease);
			holder.addView = convertView.findViewById(R.id.goods_add);

			// INVISIBLE keeps the layout space. Rows lacking these values leave a gap instead of
			// shifting content; each bind below hides them again for such a row.
			holder.attribute.setVisibility(View.INVISIBLE);
			holder.oldPrice.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.integralTitle.setVisibility(View.INVISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		// A no-op listener makes the row clickable, so taps on it are consumed with no effect.
		holder.listView.setOnClickListener(new EmptyClickListener(this));

		// Shown only for a non-null, non-empty "name", converted with HtmlUtil.toText; otherwise
		// the title is cleared so a recycled row does not keep the previous product's name.
		if (items != null && items.get(position).get("name") != null && !items.get(position).get("name").equals("") && items.get(position).get("name").toString().length() != 0) {
			holder.title.setText(HtmlUtil.toText(items.get(position).get("name").toString()));
		} else {
			holder.title.setText("");
		}

		// 显示属性
		if (items != null && items.size() != 0 && items.get(position).get("value") != null && !items.get(position).get("value").equals("") && items.get(position).get("value").toString().length() != 0) {
			// Visibility must be set again here because the inflate step, or an earlier bind of
			// this reused view, may have left the attribute INVISIBLE.
			holder.attribute.setVisibility(View.VISIBLE);
			holder.attribute.setText(items.get(position).get("value").toString());
		} else {
			holder.attribute.setVisibility(View.INVISIBLE);
		}

		// 显示价格
		if (items != null && items.get(position).get("price") != null && !items.get(position).get("price").toString().equals("") && items.get(position).get("price").toString().length() != 0 && Float.parseFloat(items.get(position).get("price").toString()) != 0) {

			// "price" must be present and non-zero. A non-zero "dprice" becomes the shown price
			// and "price" is struck through; price 99 and dprice 79 show 79 with 99 crossed out.
			// Both values must parse as floats.
			if (items != null && items.get(position).get("dprice") != null && !items.get(position).get("dprice").toString().equals("") && items.get(position).get("dprice").toString().length() != 0 && Float.parseFloat(items.get(position).get("dprice").toString()) != 0) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("dprice").toString());

				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("price").toString());
				// The strike-through is ORed into the paint's existing flags and is not cleared
				// anywhere in this adapter, so the oldPrice view keeps it across binds; it only
				// matters while oldPrice is visible in this branch.
				holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Without a usable dprice, "price" is shown as given, so "99" is shown as the
				// currency symbol followed by 99, and the old price is hidden.
				holder.price.setText(context.getResources().getString(R.string.currency_symbol) + items.get(position).get("price").toString());
				holder.price.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.INVISIBLE);
			}

		} else {
			// Reached when "price" is missing, empty or parses to 0, for example "0.00"; both
			// price views are hidden but keep their space.
			holder.price.setVisibility(View.INVISIBLE);
			holder.oldPrice.setVisibility(View.INVISIBLE);
		}

		// 显示交易所需积分
		if (items != null && items.get(position).get("balance") != null && items.get(position).get("balance").toString().length() != 0 && Float.parseFloat(items.get(position).get("balance").toString()) != 0) {

			// Reached only when "balance" parses to a non-zero float; a non-numeric balance throws
			// NumberFormatException in the test above.
			holder.integralTitle.setVisibility(View.VISIBLE);

			// Points are truncated for display: "150.8" shows 150.
			holder.integralPrice.setText(String.valueOf((int) Float.parseFloat(items.get(position).get("balance").toString())));

			// jifen 0 shows award_points and 1 shows consumption_integral. Any other value leaves
			// the unit text as it was.
			if (items != null && items.get(position).get("jifen") != null && !items.get(position).get("jifen").toString().equals("") && Float.parseFloat(items.get(position).get("jifen").toString()) == 0) {
				holder.integralUnit.setText(context.getResources().getString(R.string.award_points));
			} else if (items != null && items.get(position).get("jifen") != null && !items.get(position).get("jifen").toString().equals("") && Float.parseFloat(items.get(position).get("jifen").toString()) == 1) {
				holder.integralUnit.setText(context.getResources().getString(R.string.consumption_integral));
			}
		} else {
			holder.integralTitle.setVisibility(View.INVISIBLE);
		}

		// 显示数量
		if (items != null && items.get(position).get("count") != null && !items.get(position).get("count").equals("") && items.get(position).get("count").toString().length() != 0) {
			// A missing or empty count shows 1, the same default the stepper listeners use.
			holder.quantityView.setText(items.get(position).get("count").toString());
		} else {
			holder.quantityView.setText("1");
		}

		// New listeners on every bind carry the row's current position.
		holder.decreaseView.setOnClickListener(new DecreaseClickListener(this, holder.decreaseView, position));
		holder.addView.setOnClickListener(new IncreaseClickListener(this, holder.addView, position));

		// 显示图片
		if (items != null && items.get(position).get("picture") != null && !items.get(position).get("picture").equals("") && items.get(position).get("picture").toString().length() != 0) {
			// An empty URL is still passed to displayImage rather than skipping the call, so every
			// row goes through the loader with the same options.
			picture = items.get(position).get("picture").toString();
		} else {
			picture = "";
		}

		// The image load runs with a listener that ignores every event.
		MyApplication.getInstance().imageLoader.displayImage(picture, holder.image, MyApplication.getInstance().displayOptions, new EmptyImageListener(this));

		return convertView;
	}
}
