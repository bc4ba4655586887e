package com.mx.talbetia.lord.adapter;

import android.widget.CheckBox;
import android.widget.Toast;

import com.mx.talbetia.lord.config.AppState;
import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.store6068.R;

/**
 * Updates the cart's local state after a delete request finishes.
 */
class ShoppingCarDeleteCallback implements TaskCallback {
    final ShoppingCarDeleteListener listener;
    private final int position;
    private final CheckBox checkBox;

    ShoppingCarDeleteCallback(ShoppingCarDeleteListener listener, int position, CheckBox checkBox) {
        this.listener = listener;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onFailure() {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(listener.adapter.context,
                listener.adapter.context.getResources()
                        .getString(R.string.delete_failed), 0).show();
    }

    @Override
    public void onSuccess() {
        // The removal uses the bind-time position, so AppState.cartGoodsList must still be in the order
        // the adapter showed.
        AppState.cartGoodsList.remove(position);

        // The checked state is keyed by the checkbox tag (a position string) and the selection by
        // position, so both entries are dropped.
        if (AppState.cartChecked.containsKey(String.valueOf(this.checkBox
                .getTag())))
            AppState.cartChecked.remove(String.valueOf(this.checkBox
                    .getTag()));
        if (AppState.selectedCartItems.containsKey(String.valueOf(position)))
            AppState.selectedCartItems.remove(String.valueOf(position));
        listener.adapter.notifyDataSetChanged();
        // handler must be non-null. Message 0 tells the host that the cart changed.
        listener.adapter.handler.sendEmptyMessage(0);
    }
}
