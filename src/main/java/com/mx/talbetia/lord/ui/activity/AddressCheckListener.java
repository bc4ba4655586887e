/*
 * Copies each checked change of a compound button into AddressEditActivity.isDefault, so that
 * field holds the state from the button's last change.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.CompoundButton;

class AddressCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddressEditActivity addressActivity;

    AddressCheckListener(AddressEditActivity activity) {
        addressActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        addressActivity.isDefault = isChecked;
    }

}
