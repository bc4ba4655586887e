/*
 * Recomputes the shopping cart's totals and redraws its summary bar when ShoppingCartActivity's
 * updateHandler receives message 0. Selection lives in two shared AppState maps. cartChecked
 * drives the select-all box. selectedCartItems, whose values are row indices as strings, decides
 * which rows of cartGoodsList count toward price, points, count and balance. The quantity of all
 * rows, selected or not, is saved in preferences. Callers change the maps first and then send
 * message 0, as the load callback, the edit toggle and the select-all listener do.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

/**
 * Message 0 recomputes the cart totals from the selected items of AppState.cartGoodsList. It also
 * syncs the select-all box and redraws the total bar. Other message codes do nothing.
 */
class CartUpdateHandler extends Handler {
    /**
     * Activity whose total fields and views this handler both writes and reads.
     */
    final ShoppingCartActivity cartActivity;

    CartUpdateHandler(ShoppingCartActivity activity) {
        this.cartActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 0:
                // An empty map has no true value, so it unchecks the box. A map with only true
                // values checks it, and a mix unchecks it.
                if(!AppState.cartChecked.containsValue(true)) {
                    this.cartActivity.selectAllCheckBox.setChecked(false);
                } else if(!AppState.cartChecked.containsValue(false)) {
                    this.cartActivity.selectAllCheckBox.setChecked(true);
                } else if(AppState.cartChecked.containsValue(false)) {
                    this.cartActivity.selectAllCheckBox.setChecked(false);
                }

                // The totals are reset here because the loop adds to them with +=; without the
                // reset each message would add onto the previous result.
                this.cartActivity.totalPrice = 0.0F;
                this.cartActivity.totalCount = 0;
                this.cartActivity.totalPoints = 0;
                this.cartActivity.totalBalance = 0;
                // storedCount takes countSum only when the list is non-empty, so a null or empty
                // list stores 0.
                int storedCount = 0;
                int countSum = 0;
                if(AppState.cartGoodsList != null && AppState.cartGoodsList.size() != 0) {
                    // Per-item values, set afresh for each item
                    float itemPrice = 0.0F;
                    int points = 0;
                    int balance = 0;
                    int count = 0;
                    for(int j = 0; j < AppState.cartGoodsList.size(); ++j) {
                        // A missing or empty "count" counts as 0, and so does the price of an
                        // item whose jifen is neither 0 nor 1. A non-numeric "count" throws
                        // NumberFormatException.
                        itemPrice = 0.0F;
                        points = 0;
                        balance = 0;
                        count = 0;
                        if(AppState.cartGoodsList.get(j).get("count") != null&& AppState.cartGoodsList.get(j).get("count").length() != 0&& !AppState.cartGoodsList.get(j).get("count").equals("")) {
                            count = Integer.valueOf(AppState.cartGoodsList.get(j).get("count")).intValue();
                        }

                        // countSum adds the quantity of every row, even unselected ones, while
                        // totalCount below adds only selected rows. For example, counts 2 and 3
                        // with only row 0 selected give countSum 5 and totalCount 2.
                        countSum += count;
                        // Membership is tested on the map's values, not its keys, so a row counts
                        // when its index string appears as any value in selectedCartItems.
                        if(AppState.selectedCartItems.containsValue(String.valueOf(j))) {
                            // jifen 0: counted in price and balance
                            if(AppState.cartGoodsList.get(j).get("jifen") != null && AppState.cartGoodsList.get(j).get("jifen").length()!=0 && Float.parseFloat(AppState.cartGoodsList.get(j).get("jifen")) == 0.0F) {
                                // A dprice that is present and non-zero replaces price; for
                                // example, dprice "8.5" with count 2 gives itemPrice 17.0.
                                // Otherwise price is read, and it must then be present and parse
                                // as a float.
                                if(AppState.cartGoodsList.get(j).get("dprice") != null&& Float.valueOf(AppState.cartGoodsList.get(j).get("dprice")).floatValue() != 0.0F) {
                                    itemPrice = Float.valueOf(AppState.cartGoodsList.get(j).get("dprice")).floatValue() * count;
                                } else {
                                    itemPrice = Float.valueOf(AppState.cartGoodsList.get(j).get("price")).floatValue() * count;
                                }

                                if(AppState.cartGoodsList.get(j).get("balance") != null&& AppState.cartGoodsList.get(j).get("balance").toString().equals("") == false&& AppState.cartGoodsList.get(j).get("balance").toString().equals("0") == false) {
                                    // Balance is multiplied by count and truncated to int; for
                                    // example, "1.5" with count 3 gives 4.5, stored as 4.
                                    balance = (int)(Float.valueOf(AppState.cartGoodsList.get(j).get("balance")).floatValue() * count);
                                } else {
                                    balance = 0;
                                }

                                points = 0;
                            }

                            // jifen 1: counted in points
                            if(AppState.cartGoodsList.get(j).get("jifen") != null && AppState.cartGoodsList.get(j).get("jifen").length()!=0
                                   && Float.parseFloat(AppState.cartGoodsList.get(j).get("jifen")) == 1.0F) {
                                // For jifen 1 the points come from the row's balance field times
                                // count, truncated to int, so balance must be present and numeric
                                // here. For example, balance "100" and count 2 give 200 points.
                                points = (int)(Float.valueOf(AppState.cartGoodsList.get(j).get("balance")).floatValue() * count);
                                // A missing or zero price leaves itemPrice at 0; a non-zero price
                                // adds cash to the total alongside the points.
                                if(AppState.cartGoodsList.get(j).get("price") != null&& Float.valueOf(AppState.cartGoodsList.get(j).get("price")).floatValue() != 0.0F) {
                                    itemPrice = Float.valueOf(AppState.cartGoodsList.get(j).get("price")).floatValue() * count;
                                } else {
                                    itemPrice = 0.0F;
                                }

                                balance = 0;
                            }

                            // Only selected rows reach these sums, so totalCount can be lower than
                            // the stored quantity.
                            this.cartActivity.totalPrice += itemPrice;
                            this.cartActivity.totalPoints += points;
                            this.cartActivity.totalCount += count;
                            this.cartActivity.totalBalance += balance;
                        }
                    }

                    storedCount = countSum;
                }

                // The saved phone_account string itself is used as the preference key, so the
                // stored quantity is kept per account.
                String phoneAccount = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
                if(storedCount != 0) {
                    PreferenceUtil.getInstance().getEditor().putInt(phoneAccount, storedCount).commit();
                } else {
                    PreferenceUtil.getInstance().getEditor().putInt(phoneAccount, 0).commit();
                }

                // The count label shows the selected quantity in parentheses, for example "(3)".
                this.cartActivity.countText.setText(String.valueOf(new StringBuilder("(").append(cartActivity.totalCount).append(")")));
                // When both totals are zero, the price and points layouts are hidden and the bar
                // turns light grey. Otherwise the bar and labels turn
                // little_red_color, and price, points or both are shown.
                if(this.cartActivity.totalPrice == 0.0F && this.cartActivity.totalPoints == 0) {
                    this.cartActivity.priceLayout.setVisibility(View.GONE);
                    this.cartActivity.pointsLayout.setVisibility(View.GONE);
                    this.cartActivity.buyButton.setBackgroundColor(Color.LTGRAY);
                } else {
                    this.cartActivity.buyButton.setBackgroundColor(cartActivity.getResources().getColor(R.color.little_red_color));
                    this.cartActivity.totalLabel.setTextColor(cartActivity.getResources().getColor(R.color.little_red_color));
                    this.cartActivity.priceText.setTextColor(cartActivity.getResources().getColor(R.color.little_red_color));
                    this.cartActivity.pointsLabel.setTextColor(cartActivity.getResources().getColor(R.color.little_red_color));
                    this.cartActivity.pointsText.setTextColor(cartActivity.getResources().getColor(R.color.little_red_color));
                    // One of three layouts results: price only, points only, or both. For example,
                    // totalPrice 17.0 with 200 points shows both, with the price prefixed by the
                    // currency_symbol string.
                    if(this.cartActivity.totalPrice != 0.0F && this.cartActivity.totalPoints == 0) {
                        this.cartActivity.priceLayout.setVisibility(View.VISIBLE);
                        this.cartActivity.pointsLayout.setVisibility(View.GONE);
                        this.cartActivity.priceText.setText(String.valueOf(new StringBuilder(String.valueOf(cartActivity.getResources().getString(R.string.currency_symbol))).append(String.valueOf(cartActivity.totalPrice))));
                    } else if(this.cartActivity.totalPrice == 0.0F && this.cartActivity.totalPoints != 0) {
                        this.cartActivity.priceLayout.setVisibility(View.GONE);
                        this.cartActivity.pointsLayout.setVisibility(View.VISIBLE);
                        this.cartActivity.pointsText.setText(String.valueOf(new StringBuilder(String.valueOf(cartActivity.totalPoints))));
                    } else {
                        this.cartActivity.priceLayout.setVisibility(View.VISIBLE);
                        this.cartActivity.pointsLayout.setVisibility(View.VISIBLE);
                        this.cartActivity.priceText.setText(String.valueOf(new StringBuilder(String.valueOf(cartActivity.getResources().getString(R.string.currency_symbol))).append(String.valueOf(cartActivity.totalPrice))));
                        this.cartActivity.pointsText.setText(String.valueOf(new StringBuilder(String.valueOf(cartActivity.totalPoints))));
                    }
                }

                // An emptied list switches the screen to its empty view and returns. Otherwise
                // control falls through to default, which does nothing more.
                if(AppState.cartGoodsList.size() == 0) {
                    this.cartActivity.editorButton.setVisibility(View.GONE);
                    this.cartActivity.cartListView.setVisibility(View.GONE);
                    this.cartActivity.bottomBar.setVisibility(View.GONE);
                    this.cartActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
        }
    }
}
