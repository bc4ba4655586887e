/*
 * Runs after a CartListTask finishes and switches the shopping cart screen between its list and
 * its empty state, based on the task's result code. On a successful load it marks every index in
 * the shared AppState selection maps. It then builds the adapter once or refreshes it, and finally
 * posts message 0 to the activity's updateHandler so the totals are recomputed. The callback keeps
 * the task so that onSuccess can read resultCode after the load.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.adapter.ShoppingCarAdapter;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.LoadFailureHelper;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.net.task.cart.CartListTask;
import com.mx.store6068.R;

/**
 * Applies a cart load result. Status 1000 shows the list with every item selected, and 1001 shows
 * the empty view and empties AppState.cartGoodsList. Any other status changes nothing.
 */
class CartLoadCallback implements TaskCallback {
    /**
     * Activity whose views and fields this callback toggles; it also owns the adapter and handler
     * that are reused across loads.
     */
    final ShoppingCartActivity cartActivity;
    private final CartListTask result;

    CartLoadCallback(ShoppingCartActivity activity, CartListTask response) {
        cartActivity = activity;
        result = response;
    }

    @Override
    public void onSuccess() {
        if(result.resultCode == 1000) {
            cartActivity.editing = true;
            cartActivity.editorButton.setVisibility(View.VISIBLE);
            cartActivity.bottomBar.setVisibility(View.VISIBLE);
            cartActivity.cartListView.setVisibility(View.VISIBLE);
            cartActivity.emptyView.setVisibility(View.GONE);

            // Keys and values are row indices as strings; for example, three items give
            // cartChecked "0","1","2" mapped to true, and selectedCartItems mapping each index to
            // itself.
            for(int i=0;i<AppState.cartGoodsList.size();i++){
                AppState.cartChecked.put(String.valueOf(i), true);
                AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
            }
            // The adapter is created only on the first successful load. Later loads only notify
            // it, so it keeps the list object it was given when built.
            if(cartActivity.cartAdapter == null) {
                cartActivity.cartAdapter = new ShoppingCarAdapter(cartActivity, AppState.cartGoodsList, cartActivity.buttonStates, cartActivity.updateHandler);
                cartActivity.cartListView.setAdapter(cartActivity.cartAdapter);
            } else {
                cartActivity.cartAdapter.notifyDataSetChanged();
            }

            // Message 0 makes CartUpdateHandler recompute the totals against the selections just
            // set. Sending it after the loop keeps the totals in step with them.
            cartActivity.updateHandler.sendEmptyMessage(0);
        } else if(result.resultCode == 1001) {
            cartActivity.editing = false;
            cartActivity.editorButton.setVisibility(View.GONE);
            cartActivity.bottomBar.setVisibility(View.GONE);
            cartActivity.cartListView.setVisibility(View.GONE);
            cartActivity.emptyView.setVisibility(View.VISIBLE);
            // removeAll with the list itself empties it in place, so anything holding this list
            // object sees it empty too.
            AppState.cartGoodsList.removeAll(AppState.cartGoodsList);
        }
    }

    @Override
    public void onFailure() {
        // A failure shows the empty view and hands the current cartItems to LoadFailureHelper with
        // shop_car_layout.
        cartActivity.editing = false;
        (new LoadFailureHelper()).update(null, R.id.shop_car_layout, AppState.cartGoodsList, 1);
        cartActivity.editorButton.setVisibility(View.GONE);
        cartActivity.bottomBar.setVisibility(View.GONE);
        cartActivity.cartListView.setVisibility(View.GONE);
        cartActivity.emptyView.setVisibility(View.VISIBLE);
    }
}
