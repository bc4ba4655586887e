/*
 * Single-button handler for message dialogs: it dismisses the dialog, then calls onConfirm; with a
 * null callback it only dismisses.
 */
package com.mx.talbetia.lord.ui.popup.dialog;

import android.content.DialogInterface;

import com.mx.talbetia.lord.callback.DialogCallback;

class SingleButtonListener implements DialogInterface.OnClickListener {

    private final DialogCallback callback;

    SingleButtonListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
