package com.mx.talbetia.lord.adapter;

import android.widget.CheckBox;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

/**
 * Updates the cart's local state after a delete request finishes.
 */
class ShoppingCarDeleteCallback implements TaskCallback {
    final ShoppingCarDeleteListener listener;
    private final LinkedTreeMap<String, String> item;

    ShoppingCarDeleteCallback(ShoppingCarDeleteListener listener, int position, CheckBox checkBox) {
        this.listener = listener;
        // Made at the click, so this is the item the request deletes, wherever it sits later.
        this.item = listener.adapter.cartItems.get(position);
    }

    @Override
    public void onFailure() {
        Toast.makeText(listener.adapter.context,
                listener.adapter.context.getResources()
                        .getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // The item is looked up where it sits now. An earlier delete of the same item (a double
        // tap) has already removed it, and then nothing is left to do.
        int position = AppState.cartGoodsList.indexOf(item);
        if (position < 0)
            return;
        AppState.cartGoodsList.remove(position);

        // The checked state and the selection are keyed by position (the selection's value is the
        // position too), so the item's entries are dropped and those of later items move up one.
        if (AppState.cartChecked.containsKey(String.valueOf(position)))
            AppState.cartChecked.remove(String.valueOf(position));
        if (AppState.selectedCartItems.containsKey(String.valueOf(position)))
            AppState.selectedCartItems.remove(String.valueOf(position));
        for (int i = position + 1; i <= AppState.cartGoodsList.size(); i++) {
            if (AppState.cartChecked.containsKey(String.valueOf(i)))
                AppState.cartChecked.put(String.valueOf(i - 1), AppState.cartChecked.remove(String.valueOf(i)));
            if (AppState.selectedCartItems.remove(String.valueOf(i)) != null)
                AppState.selectedCartItems.put(String.valueOf(i - 1), String.valueOf(i - 1));
        }
        listener.adapter.notifyDataSetChanged();
        // handler must be non-null. Message 0 tells the host that the cart changed.
        listener.adapter.handler.sendEmptyMessage(0);
    }
}
