/*
 * Applies the select-all box to every cart row through the shared AppState selection maps. It then
 * asks updateHandler for new totals and redraws the list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

import com.mx.talbetia.lord.config.AppState;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShoppingCartActivity cartActivity;

    SelectAllCheckListener(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Keys in cartChecked and selectedCartItems are item indices as strings.
        if(isChecked) {
            for (int i = 0; i < AppState.cartGoodsList.size(); i++) {
                AppState.cartChecked.put(String.valueOf(i), true);
                AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
            }
        } else {
            // Unchecking clears the rows only when every row was checked. When CartUpdateHandler
            // unchecks the box because a single row was deselected, this test keeps the other rows
            // selected.
            if(!AppState.cartChecked.containsValue(false)) {
                for(int i = 0;i<AppState.cartGoodsList.size();i++){
                    AppState.cartChecked.put(String.valueOf(i), false);
                }
                AppState.selectedCartItems.clear();
            }
        }
        cartActivity.updateHandler.sendEmptyMessage(0);
        cartActivity.cartAdapter.notifyDataSetChanged();
    }
}
