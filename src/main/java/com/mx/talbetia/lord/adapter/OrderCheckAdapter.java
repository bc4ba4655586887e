/*
 * Binds the goods of one order to rows of my_order_check_item. getView reuses rows through a
 * ViewHolder kept in each row's tag. It fills the name, attribute, price pair, points section,
 * count and picture from the item's string map. Each part is hidden or blanked when its field is
 * missing, empty or zero. Row taps go to an OrderCheckItemClickListener and picture loads report
 * to an OrderCheckImageLoadingListener, and both are given this adapter.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.mx.store6068.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Goods of an order on its detail screen. Each item is a map of string fields such as name,
 * value, price, dprice, balance, jifen, count and picture.
 */
public class OrderCheckAdapter extends BaseAdapter {
	/**
	 * Used to read the currency symbol and the points labels from resources.
	 */
	private Context context;

	/**
	 * A null list makes getCount return 0, so the list asks for no rows; each bind reads the
	 * current map at the position by key.
	 */
	private ArrayList<LinkedTreeMap<String, String>> items;

	private LayoutInflater inflater = null;
	/**
	 * Holds the picture of the row being bound; each bind sets it before displayImage reads it, so
	 * no value carries over between rows.
	 */
	private String picturePath = "";

	/**
	 * Formats with two fixed decimals, so 12.5 shows as 12.50 and 3 as 3.00, each placed after the
	 * currency symbol.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	public OrderCheckAdapter(Context context,
			ArrayList<LinkedTreeMap<String, String>> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * The views of one row, looked up once when the row is inflated and kept in its tag, so
	 * recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public RelativeLayout listLayout;
		public ImageView goodsImage;
		public TextView describe;
		public TextView attribute;// 子规则
		public TextView oldPrice;// 价格
		public TextView price;
		public RelativeLayout integralLayout;
		public TextView integralUnit;
		public TextView integralPrice;
		public TextView num;
		public TextView decrease;
		public TextView add;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the inflater does not apply the layout_width and layout_height of
			// the item's root element; the ListView gives the row its own default params.
			convertView = inflater.inflate(R.layout.my_order_check_item, null);
			holder.listLayout = (RelativeLayout) convertView
					.findViewById(R.id.list_view);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.describe = (TextView) convertView
					.findViewById(R.id.goods_describe);
			holder.attribute = (TextView) convertView
					.findViewById(R.id.attribute);
			holder.oldPrice = (TextView) convertView
					.findViewById(R.id.goods_price_old);
			holder.price = (TextView) convertView.findViewById(R.id.goods_price);
			holder.integralLayout = (RelativeLayout) convertView
					.findViewById(R.id.integral_price_title);
			holder.integralUnit = (TextView) convertView
					.findViewById(R.id.integral_unit);
			holder.integralPrice = (TextView) convertView
					.findViewById(R.id.integral_price);
			holder.num = (TextView) convertView.findViewById(R.id.goods_num);
			holder.decrease = (TextView) convertView.findViewById(R.id.goods_decrease);
			holder.add = (TextView) convertView.findViewById(R.id.goods_add);
			// Hidden defaults of a new row; the sections below show or hide each view again on
			// every bind, as a recycled row may have shown them for another item.
			holder.attribute.setVisibility(View.INVISIBLE);
			holder.oldPrice.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.integralLayout.setVisibility(View.INVISIBLE);
			holder.decrease.setVisibility(View.GONE);
			holder.add.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind and replaces the one a recycled row carried.
		holder.listLayout
				.setOnClickListener(new OrderCheckItemClickListener(OrderCheckAdapter.this));

		// A null or empty name leaves the description blank, so a recycled row does not keep the
		// previous item's name.
		if (items != null
				&& items.get(position).get("name") != null
				&& !items.get(position).get("name").equals("")
				&& items.get(position).get("name").toString().length() != 0) {
			holder.describe.setText(HtmlUtil.toText(items.get(position).get("name").toString()));
		} else {
			holder.describe.setText("");
		}

		// INVISIBLE rather than GONE keeps the attribute's space, so rows with and without an
		// attribute lay out alike.
		if (items != null
				&& items.size() != 0
				&& items.get(position).get("value") != null
				&& !items.get(position).get("value").equals("")
				&& items.get(position).get("value").length() != 0) {
			holder.attribute.setVisibility(View.VISIBLE);
			holder.attribute.setText(items.get(position).get("value"));
		} else {
			holder.attribute.setVisibility(View.INVISIBLE);
		}

		// Float.parseFloat throws NumberFormatException on text that is not a number, such as
		// "abc", and the exception leaves getView; "0" or "0.00" hides both price views.
		if (items != null
				&& items.get(position).get("price") != null
				&& !items.get(position).get("price").toString().equals("")
				&& items.get(position).get("price").toString().length() != 0
				&& Float.parseFloat(items.get(position).get("price").toString()) != 0) {
			// A non-zero dprice becomes the shown price and price moves to the struck-through old
			// price. For example, price "99" with dprice "79.9" shows 79.90 and a struck-through
			// 99.00, each after the currency symbol.
			if (items != null
					&& items.get(position).get("dprice") != null
					&& !items.get(position).get("dprice").toString()
							.equals("")
					&& items.get(position).get("dprice").toString().length() != 0
					&& Float.parseFloat(items.get(position).get("dprice")
							.toString()) != 0) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ priceFormat.format(Float.parseFloat(items.get(
								position).get("dprice").toString())));
				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ priceFormat.format(Float.parseFloat(items.get(
								position).get("price").toString())));
				// The strike-through flag is added to the paint's other flags.
				holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Without a discount, only price shows: "45" becomes 45.00 after the symbol, and
				// the old price is hidden.
				holder.price.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ priceFormat.format(Float.parseFloat(items
								.get(position).get("price").toString())));
				holder.price.setVisibility(View.VISIBLE);
				holder.oldPrice.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.price.setVisibility(View.INVISIBLE);
			holder.oldPrice.setVisibility(View.INVISIBLE);
		}

		// The points section shows when balance parses to a non-zero number. The int cast drops
		// the fraction toward zero, so "12.8" shows 12.
		if (items != null && items.get(position).get("balance") != null
				&& items.get(position).get("balance").toString().length() != 0
				&& Float.parseFloat(items.get(position).get("balance").toString()) != 0) {
			holder.integralLayout.setVisibility(View.VISIBLE);
			holder.integralPrice.setText(""
					+ (int) (Float.parseFloat(items.get(position).get(
							"balance").toString())));
			// jifen picks the unit label: 0 gives the award points text and 1 the consumption
			// integral text; any other value leaves integralUnit's text as it was.
			if (items != null && items.get(position).get("jifen") != null
					&& !items.get(position).get("jifen").toString().equals("")
					&& Float.parseFloat(items.get(position).get("jifen").toString()) == 0) {
				holder.integralUnit.setText(context.getResources().getString(
						R.string.award_points));
			} else if (items != null
					&& items.get(position).get("jifen") != null
					&& !items.get(position).get("jifen").toString()
							.equals("")
					&& Float.parseFloat(items.get(position).get("jifen")
							.toString()) == 1) {
				holder.integralUnit.setText(context.getResources().getString(
						R.string.consumption_integral));
			}
		} else {
			holder.integralLayout.setVisibility(View.INVISIBLE);
		}

		// The count is shown as its raw string, with no number parsing.
		if (items != null && items.get(position).get("count") != null
				&& !items.get(position).get("count").equals("")
				&& items.get(position).get("count").toString().length() != 0) {
			holder.num.setText(items.get(position).get("count").toString());
		} else {
			holder.num.setText("");
		}

		if (items != null && items.get(position).get("picture") != null
				&& !items.get(position).get("picture").equals("")
				&& items.get(position).get("picture").toString().length() != 0) {
			picturePath = items.get(position).get("picture").toString();
		} else {
			picturePath = "";
		}

		// The app-wide loader and display options from MyApplication load the picture. An empty
		// path is still handed to the loader for this row's image view.
		MyApplication.getInstance().imageLoader
				.displayImage(picturePath, holder.goodsImage,
						MyApplication.getInstance().displayOptions,
						new OrderCheckImageLoadingListener(
								OrderCheckAdapter.this));
		return convertView;
	}

}
