/*
 * Recomputes the cart totals on the home screen each time message 0 arrives. It reads
 * AppState.cartGoodsList rows as string maps and the selection from AppState.cartChecked and
 * AppState.selectedCartItems. It first syncs the select-all box with cartChecked, then sums money,
 * points and quantity over the selected rows into the activity's cart fields. It saves the
 * quantity of all rows in preferences, then updates the totals area and the buy button colour, and
 * shows the empty layout when the cart is empty. The cart callbacks and listeners in this package
 * post message 0 through the activity's shopCartHandler after they change the list or the
 * selection.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

class HomeCartTotalsHandler extends Handler {
	final HomeActivity activity;

	HomeCartTotalsHandler(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0: {
				// The box is checked only when every value in cartChecked is true. It is unchecked
				// when any value is false or when the map is empty.
				if (!AppState.cartChecked.containsValue(true)) {
					this.activity.selectAllCheckBox.setChecked(false);
				} else if (!AppState.cartChecked.containsValue(false)) {
					this.activity.selectAllCheckBox.setChecked(true);
				} else if (AppState.cartChecked.containsValue(false)) {
					this.activity.selectAllCheckBox.setChecked(false);
				}
				float rowPrice = 0.0f;
				int rowIntegral = 0;
				int rowCount = 0;
				int rowBalance = 0;
				int counts = 0;

				// The totals are reset before the loop, so each message recomputes them from
				// scratch instead of adding to the last result.
				this.activity.cartSumPrice = 0.0f;
				this.activity.cartBuyCount = 0;
				this.activity.cartSumBalance = 0;
				this.activity.cartSumIntegral = 0;
				if (AppState.cartGoodsList != null && AppState.cartGoodsList.size() != 0) {
					for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
						// A row without a count counts as 0, and so does the price of a row whose
						// jifen is neither 0 nor 1.
						rowPrice = 0.0f;
						rowIntegral = 0;
						rowCount = 0;
						rowBalance = 0;
						if (AppState.cartGoodsList.get(i).get("count") != null
								&& AppState.cartGoodsList.get(i).get("count").length() != 0
								&& !AppState.cartGoodsList.get(i).get("count").equals("")) {
							// A non-empty count must be a plain integer string such as "3", or
							// Integer.valueOf throws.
							rowCount = Integer.valueOf(AppState.cartGoodsList.get(i).get("count"));
						}
						// counts adds up the quantities of all rows, selected or not. cartBuyCount
						// includes only selected rows.
						counts += rowCount;
						// Selection is tested by value, and selectedCartItems stores the row index as
						// its value.
						if (AppState.selectedCartItems.containsValue(String.valueOf(i))) {
							// For a jifen-0 row the unit price is dprice when it is present and
							// non-zero, else price: dprice "9.5" with count 2 gives rowPrice 19.0.
							// Its balance times count, truncated to int, goes to rowIntegral, so
							// "1.5" with count 3 gives 4.5, which becomes 4.
							if (AppState.cartGoodsList.get(i).get("jifen") != null
									&& AppState.cartGoodsList.get(i).get("jifen").length() != 0
									&& Float.parseFloat(AppState.cartGoodsList.get(i).get("jifen")) == 0) {
								if (AppState.cartGoodsList.get(i).get("dprice") != null
										&& Float.valueOf(AppState.cartGoodsList.get(i).get("dprice")) != 0) {
									rowPrice = Float.valueOf(AppState.cartGoodsList.get(i).get("dprice")) * rowCount;
								} else {
									rowPrice = Float.valueOf(AppState.cartGoodsList.get(i).get("price")) * rowCount;
								}
								if (AppState.cartGoodsList.get(i).get("balance") != null
										&& !AppState.cartGoodsList.get(i).get("balance").equals("")
										&& !AppState.cartGoodsList.get(i).get("balance").equals("0")) {
									rowIntegral = (int) (Float.valueOf(AppState.cartGoodsList.get(i).get("balance")) * rowCount);
								} else {
									rowIntegral = 0;
								}
								// This resets points so that a jifen-0 row does not add the
								// previous row's points to cartSumBalance.
								rowBalance = 0;
							}
							// For a row with jifen 1, points are balance × count and go to
							// cartSumBalance. Money is price × count, or 0 when price is 0.
							if (AppState.cartGoodsList.get(i).get("jifen") != null
									&& AppState.cartGoodsList.get(i).get("jifen").length() != 0
									&& Float.parseFloat(AppState.cartGoodsList.get(i).get("jifen")) == 1) {
								// A jifen-1 row must carry a numeric balance. For example, balance
								// "2.5" with count 3 gives 7.5, which is cast down to 7.
								rowBalance = (int) (Float.valueOf(AppState.cartGoodsList.get(i).get("balance")) * rowCount);
								if (AppState.cartGoodsList.get(i).get("price") != null
										&& Float.valueOf(AppState.cartGoodsList.get(i).get("price")) != 0) {
									rowPrice = Float.valueOf(AppState.cartGoodsList.get(i).get("price")) * rowCount;
								} else {
									rowPrice = 0.0f;
								}
								rowIntegral = 0;
							}
							// A selected row whose jifen is neither 0 nor 1 still adds its count
							// to cartBuyCount, while adding no money or points.
							this.activity.cartSumPrice += rowPrice;
							this.activity.cartSumBalance += rowBalance;
							this.activity.cartBuyCount += rowCount;
							this.activity.cartSumIntegral += rowIntegral;
						}

					}
				}
				// The quantity of every row is saved under a key equal to the saved phone account
				// string, which gives one entry per account.
				String key = PreferenceUtil.getInstance().getPreferences()
						.getString("phone_account", "");
				if (counts != 0) {
					PreferenceUtil.getInstance().getEditor().putInt(key, counts).commit();
				} else {
					PreferenceUtil.getInstance().getEditor().putInt(key, 0).commit();
				}
				this.activity.cartBuyCountText.setText("(" + this.activity.cartBuyCount + ")");
				// cartSumIntegral is left out of this test, so the buy button turns grey only when
				// there is no money total and no point total.
				if (this.activity.cartSumPrice == 0 && this.activity.cartSumBalance == 0) {
					this.activity.cartPriceTitleLayout.setVisibility(View.GONE);
					this.activity.cartIntegralTitleLayout.setVisibility(View.GONE);
					this.activity.cartBuyButton.setBackgroundColor(Color.LTGRAY);
				} else {
					this.activity.cartBuyButton.setBackgroundColor(this.activity.getResources().getColor(R.color.little_red_color));
					this.activity.cartSumPriceTitleText.setTextColor(this.activity.getResources().getColor(R.color.little_red_color));
					this.activity.cartSumPriceText.setTextColor(this.activity.getResources().getColor(R.color.little_red_color));
					this.activity.cartSumIntegralTitleText.setTextColor(this.activity.getResources().getColor(R.color.little_red_color));
					this.activity.cartSumIntegralText.setTextColor(this.activity.getResources().getColor(R.color.little_red_color));
					this.activity.cartPriceTitleLayout.setVisibility(View.VISIBLE);
					this.activity.cartIntegralTitleLayout.setVisibility(View.VISIBLE);
					// There are three cases. Money only hides the points row, points only hides
					// the money row, and when both are non-zero both rows are shown. For example,
					// cartSumPrice 19.0 with cartSumBalance 0 shows the currency symbol followed
					// by priceFormat of 19.0.
					if (this.activity.cartSumPrice != 0 && this.activity.cartSumBalance == 0) {
						this.activity.cartIntegralTitleLayout.setVisibility(View.GONE);
						this.activity.cartSumPriceText.setText(this.activity.getResources().getString(R.string.currency_symbol)
								+ this.activity.priceFormat.format(this.activity.cartSumPrice));
					} else if (this.activity.cartSumPrice == 0 && this.activity.cartSumBalance != 0) {
						this.activity.cartPriceTitleLayout.setVisibility(View.GONE);
						this.activity.cartSumIntegralText.setText(this.activity.cartSumBalance + "");

					} else {
						this.activity.cartSumPriceText.setText(this.activity.getResources().getString(R.string.currency_symbol)
								+ this.activity.priceFormat.format(this.activity.cartSumPrice));
						this.activity.cartSumIntegralText.setText(this.activity.cartSumBalance + "");
					}
				}
				// This is checked after the totals, so an emptied cart also switches the tab to
				// the same empty layout as code 1001 in HomeCartResultCallback.
				if (AppState.cartGoodsList.size() == 0) {
					this.activity.cartEditButton.setVisibility(View.GONE);
					this.activity.cartListView.setVisibility(View.GONE);
					this.activity.cartBottomLayout.setVisibility(View.GONE);
					this.activity.cartEmptyLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
}
