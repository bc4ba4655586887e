/*
 * Toggles the cart between edit mode and normal mode when the edit button is tapped. The mode is
 * kept as marker strings in the activity's buttonStates list, which the cart adapter also receives
 * when it is built. Both branches end by redrawing the list.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

class EditToggleClickListener implements View.OnClickListener {
    final ShoppingCartActivity cartActivity;

    EditToggleClickListener(ShoppingCartActivity activity) {
        cartActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // If but_List is absent, the cart is in normal mode. Entering edit mode hides the bottom
        // bar and swaps the marker to but_List.
        if(!cartActivity.buttonStates.contains("but_List")){
            cartActivity.editButton.setText(cartActivity.getResources().getString(R.string.the_confirm));
            cartActivity.bottomBar.setVisibility(View.GONE);
            cartActivity.buttonStates.add("but_List");
            cartActivity.buttonStates.remove("no_but_List");
        }else{
            cartActivity.editButton.setText(cartActivity.getResources().getString(R.string.the_editor));
            cartActivity.bottomBar.setVisibility(View.VISIBLE);
            cartActivity.buttonStates.add("no_but_List");
            cartActivity.buttonStates.remove("but_List");
            // Leaving edit mode reselects every item by index. Message 0 then recomputes the
            // totals and the select-all box. The maps are emptied first, so only the items
            // now in the cart are selected.
            AppState.cartChecked.clear();
            AppState.selectedCartItems.clear();
            for(int i = 0;i<AppState.cartGoodsList.size();i++) {
                AppState.cartChecked.put(String.valueOf(i), true);
                AppState.selectedCartItems.put(String.valueOf(i), String.valueOf(i));
            }
            cartActivity.selectAllCheckBox.setChecked(true);
            cartActivity.updateHandler.sendEmptyMessage(0);
        }
        // cartAdapter is null until CartLoadCallback creates it, so this tap must come after a
        // successful load.
        cartActivity.cartAdapter.notifyDataSetChanged();
    }
}
