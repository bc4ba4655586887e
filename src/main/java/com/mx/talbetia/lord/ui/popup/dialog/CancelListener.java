/*
 * Negative-button handler: it dismisses the dialog, then calls the callback's onCancel; with a
 * null callback it only dismisses.
 */
package com.mx.talbetia.lord.ui.popup.dialog;

import android.content.DialogInterface;

import com.mx.talbetia.lord.callback.DialogCallback;

class CancelListener implements DialogInterface.OnClickListener {

    private final DialogCallback callback;

    CancelListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
