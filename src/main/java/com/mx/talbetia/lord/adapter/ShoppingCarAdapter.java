/*
 * Binds the shopping cart to rows of shopping_car_listview_item and hands each row's buttons to
 * listener classes in this package. Those classes reach the adapter's package-private fields, such
 * as cartItems, context and handler. getView resets the price views, then builds a cash layout
 * when jifen is 0 or a points layout when jifen is 1. It also restores the check box from
 * AppState.cartChecked and picks check box or delete button from tagList. showNumberDialog opens a
 * quantity editor: its plus and minus buttons edit numberInput, and its confirm button goes to a
 * QuantityDialogListener for the row's position.
 */
package com.mx.talbetia.lord.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.HtmlUtil;
import com.mx.store6068.R;

import java.util.ArrayList;

/**
 * Shopping cart list. Each cart item is a map of string fields, and per-row checked state lives in
 * AppState.cartChecked.
 */
public class ShoppingCarAdapter extends BaseAdapter {
	/**
	 * Package-private so the row listeners can reach resources and start requests with it;
	 * showNumberDialog also builds its AlertDialog on it.
	 */
	Context context;
	private LayoutInflater inflater = null;
	/**
	 * Read by position from getView and from the row listeners; getCount treats null as an empty
	 * cart.
	 */
	ArrayList<LinkedTreeMap<String, String>> cartItems;

	/**
	 * Mode markers read on every bind. "but_List" shows the delete button in place of the check
	 * box, and "no_but_List" does the reverse. When both are present, the second check runs last,
	 * so the check box shows.
	 */
	ArrayList<String> tagList;

	/**
	 * The views of one cart row, found once at inflation and kept in the row's tag.
	 */
	public static class CartViewHolder {
		public CheckBox checkBox;
		public ImageView deleteButton;
		public RelativeLayout imageLayout;
		public ImageView goodsImage;
		public TextView name;
		public TextView attribute;// 子规则
		public TextView oldPrice;
		public TextView price;
		public TextView integralUnit;
		public TextView integralPrice;
		public RelativeLayout integralLayout;
		public TextView decrease;
		public TextView number;
		public TextView add;
	}

	/**
	 * Set by the four-argument constructor; ShoppingCarDeleteCallback sends it an empty message 0
	 * after it removes an item.
	 */
	Handler handler;

	public ShoppingCarAdapter(Context context,
			ArrayList<LinkedTreeMap<String, String>> cartItems) {
		this.context = context;
		this.cartItems = cartItems;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Besides the cart items, takes the mode markers read by getView and the handler that delete
	 * callbacks notify.
	 */
	public ShoppingCarAdapter(Context context,
			ArrayList<LinkedTreeMap<String, String>> cartItems,
			ArrayList<String> tagList, Handler handler) {
		this.context = context;
		this.cartItems = cartItems;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tagList = tagList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return cartItems != null ? cartItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cartItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartViewHolder holder = null;
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = inflater.inflate(R.layout.shopping_car_listview_item,
					null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choose);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete_btn);
			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.goods_image_lay);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.attribute = (TextView) convertView
					.findViewById(R.id.attribute);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.price2);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.integralLayout = (RelativeLayout) convertView.findViewById(R.id.integral_price_title);
			holder.integralUnit = (TextView)convertView.findViewById(R.id.integral_unit);
			holder.integralPrice = (TextView)convertView.findViewById(R.id.integral_price);
			holder.decrease = (TextView) convertView
					.findViewById(R.id.decrease);
			holder.add = (TextView) convertView.findViewById(R.id.add);
			holder.number = (TextView) convertView.findViewById(R.id.numb);
			convertView.setTag(holder);
		} else {
			holder = (CartViewHolder) convertView.getTag();
		}
		// These resets run on every bind, because a recycled row may have shown views for another
		// item; the branches below show again only what this item needs.
		holder.attribute.setVisibility(View.INVISIBLE);
		holder.oldPrice.setVisibility(View.INVISIBLE);
		holder.price.setVisibility(View.INVISIBLE);
		holder.integralLayout.setVisibility(View.INVISIBLE);
		// Every old price in this list is drawn struck through, whichever branch later fills it.
		holder.oldPrice.getPaint().setFlags((Paint.STRIKE_THRU_TEXT_FLAG));

		// The tag holds the row position. Its string form is the key into AppState.cartChecked.
		holder.checkBox.setTag(position);
		holder.name
				.setText(HtmlUtil.toText(cartItems.get(position).get("name")));

		// The attribute line shows only for a non-empty value; otherwise it stays hidden from the
		// reset above.
		if (cartItems != null && !cartItems.equals("")
				&& cartItems.size() != 0
				&& cartItems.get(position) != null
				&& cartItems.get(position).get("value") != null
				&& cartItems.get(position).get("value").length() != 0
				&& !cartItems.get(position).get("value").equals("")) {
			holder.attribute.setVisibility(View.VISIBLE);
			holder.attribute.setText(cartItems.get(position).get("value"));
		}

		// The count is shown as its raw string, and it is also the text the minus button checks
		// against "1".
		holder.number.setText(cartItems.get(position).get("count"));

		// FIT_CENTER is handed to a ScaleTypeImageListener, which receives this adapter and the
		// scale type for the picture load.
		loadImage(cartItems.get(position).get("picture"), holder.goodsImage,
				ImageView.ScaleType.FIT_CENTER);

		// The check box is set only when cartChecked has an entry for this position's string key;
		// with no entry the box keeps its current state.
		if (AppState.cartChecked != null && AppState.cartChecked.size() != 0) {
			if (AppState.cartChecked.containsKey(String.valueOf(holder.checkBox.getTag()))) {
				holder.checkBox.setChecked(
						AppState.cartChecked.get(String.valueOf(holder.checkBox.getTag())));
			}
		}

		if (tagList.contains("but_List")) {
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		if (tagList.contains("no_but_List")) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// jifen 0 marks an item bought with cash. Float.parseFloat throws on non-numeric jifen,
		// dprice, price or balance. An empty jifen shows neither kind of price.
		if (cartItems.get(position).get("jifen") != null
				&& cartItems.get(position).get("jifen").length() != 0
				&& Float.parseFloat(cartItems.get(position).get("jifen")) == 0) {
			// In cash mode the price view is always visible, even when the text below ends up
			// empty.
			holder.price.setVisibility(View.VISIBLE);
			// The discount pair shows only when both dprice and price are non-zero. Values appear
			// as raw strings after the currency symbol: dprice "80" with price "100" shows 80 and
			// a struck-through 100, with no two-decimal formatting.
			if (cartItems.get(position).get("dprice") != null
					&& (cartItems.get(position).get("dprice").length() != 0 && Float
							.parseFloat(cartItems.get(position).get("dprice")) != 0)
					&& cartItems.get(position).get("price") != null
					&& (cartItems.get(position).get("price").length() != 0 && Float
							.parseFloat(cartItems.get(position).get("price")) != 0)) {
				holder.price.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ cartItems.get(position).get("dprice"));
				holder.oldPrice.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ cartItems.get(position).get("price"));
				holder.oldPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPrice.setVisibility(View.VISIBLE);
			} else {
				// GONE here, not INVISIBLE, so an undiscounted row gives up the old price's space.
				holder.oldPrice.setVisibility(View.GONE);
				if (cartItems.get(position).get("price") != null
						&& cartItems.get(position).get("price").length() != 0
						&& Float.parseFloat(cartItems.get(position).get("price")) != 0) {
					holder.price.setText(context.getResources().getString(
							R.string.currency_symbol)
							+ cartItems.get(position).get("price"));
				} else {
					holder.price.setText("");
				}
			}

			// In cash mode, a non-zero balance shows as award points, with the balance string as
			// written.
			if (cartItems.get(position).get("balance") != null
					&& cartItems.get(position).get("balance").length() != 0
					&& Float.parseFloat(cartItems.get(position).get("balance")) != 0) {
				holder.integralLayout.setVisibility(View.VISIBLE);
				holder.integralUnit.setText(context.getResources().getString(
						R.string.award_points));
				holder.integralPrice.setText(""
						+ cartItems.get(position).get("balance"));
			} else {
				holder.integralLayout.setVisibility(View.INVISIBLE);
			}
		}

		// The jifen 1 layout is for points items: the balance shows under the integral_sum label
		// and the old price is removed, and a non-zero price also shows in cash.
		if (cartItems.get(position).get("jifen") != null
				&& cartItems.get(position).get("jifen").length() != 0
				&& Float.parseFloat(cartItems.get(position).get("jifen")) == 1) {
			holder.oldPrice.setVisibility(View.GONE);
			holder.integralLayout.setVisibility(View.VISIBLE);
			holder.integralUnit.setText(context.getResources().getString(
					R.string.integral_sum));
			holder.integralPrice.setText(""
					+ cartItems.get(position).get("balance"));
			if (cartItems.get(position).get("price") != null
					&& cartItems.get(position).get("price").length() != 0
					&& Float.parseFloat(cartItems.get(position).get("price")) != 0) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText(context.getResources().getString(
						R.string.currency_symbol)
						+ cartItems.get(position).get("price"));
			} else {
				holder.price.setVisibility(View.INVISIBLE);
			}
		}

		
		// All row listeners are created on every bind with this bind's position, so a recycled row
		// acts on its new item; the delete listener also gets the row's check box.
		holder.deleteButton
				.setOnClickListener(new ShoppingCarDeleteListener(
						ShoppingCarAdapter.this, position, holder.checkBox));
		
		holder.decrease.setOnClickListener(new CartDecreaseListener(
				ShoppingCarAdapter.this, holder.decrease, position));
		
		holder.number.setOnClickListener(new QuantityClickListener(
				ShoppingCarAdapter.this, position));
		
		holder.add.setOnClickListener(new AddClickListener(
				ShoppingCarAdapter.this, holder.add, position));
		
		holder.checkBox.setOnClickListener(new CheckBoxListener(ShoppingCarAdapter.this, holder.checkBox, position));
		
		holder.imageLayout.setOnClickListener(new GoodsClickListener(ShoppingCarAdapter.this, holder.imageLayout, position));

		return convertView;
	}

	/**
	 * The editor of the dialog opened last. showNumberDialog replaces it on each call, and
	 * NumberClickListener reads and writes it.
	 */
	EditText numberInput;

	/**
	 * Opens a quantity editor prefilled with number. The positive button hands the position to a
	 * QuantityDialogListener, and the negative button only closes the dialog.
	 */
	final void showNumberDialog(int number, int position) {
		View view = inflater.inflate(R.layout.number_update, null);
		TextView decrease = (TextView) view.findViewById(R.id.udecrease);
		TextView add = (TextView) view.findViewById(R.id.uadd);
		numberInput = (EditText) view.findViewById(R.id.numb_update);
		numberInput.setText((String.valueOf(number)));
		numberInput.setFocusableInTouchMode(true);
		// Putting the selection at the end means typed digits append: for 12 the cursor sits at
		// index 2.
		Object text = numberInput.getText();
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, ((Spannable) text)
					.length());
		}
		decrease.setOnClickListener(new NumberClickListener());
		add.setOnClickListener(new NumberClickListener());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view)
				.setPositiveButton(
						context.getResources().getString(R.string.determine),
						new QuantityDialogListener(ShoppingCarAdapter.this,
								position))
				.setNegativeButton(
						context.getResources().getString(R.string.cancel), null);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Clearing these flags lets the dialog's EditText take focus and input, and
		// SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard when the window gets focus.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * One class serves both dialog buttons and picks its action by view id.
	 */
	private final class NumberClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Empty input, or one too long for an int, counts as 0, so plus makes it 1.
			int number;
			try {
				number = Integer.parseInt(numberInput.getText().toString());
			} catch (NumberFormatException e) {
				number = 0;
			}
			switch (view.getId()) {
			case R.id.udecrease:
				// Minus stops at 1: "2" becomes "1", while "1", "0" and unparsable text stay as
				// they are.
				if (number > 1) {
					numberInput.setText(String.valueOf(number - 1));
				}
				break;

			case R.id.uadd:
				// Plus always writes a parsed value: "7" becomes "8", and empty text becomes "1".
				number += 1;
				numberInput.setText(String.valueOf(number));
				break;
			}
		}

	}

	/**
	 * Loads url into imageView through the app-wide loader and display options; the
	 * ScaleTypeImageListener carries the scale type for that load.
	 */
	private void loadImage(String url, ImageView imageView,
			ImageView.ScaleType scaleType) {
		MyApplication.getInstance().imageLoader.displayImage(url, imageView,
				MyApplication.getInstance().displayOptions, new ScaleTypeImageListener(ShoppingCarAdapter.this, scaleType));
	}
}
