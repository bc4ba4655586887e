/*
 * Callback for a two-button dialog: one method for confirm, one for cancel.
 */
package com.mx.talbetia.lord.callback;

/**
 * 对话框按钮回调
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
