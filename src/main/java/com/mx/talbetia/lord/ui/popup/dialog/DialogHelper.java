/*
 * Builds and shows three kinds of AlertDialog: a message with one button, a custom view with one
 * button, and a message with confirm and cancel. Each call makes a new builder, stores it in
 * messageBuilder and keeps the shown dialog in currentDialog. That replaces the previous reference
 * without dismissing the earlier dialog. Button clicks go to listener classes that dismiss the
 * dialog and then call the DialogCallback.
 */
package com.mx.talbetia.lord.ui.popup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mx.talbetia.lord.callback.DialogCallback;

public class DialogHelper {

    /**
     * Holds only the most recently shown dialog; earlier ones can no longer be reached through it.
     */
    public static Dialog currentDialog = null;

    public static AlertDialog.Builder messageBuilder = null;

    /**
     * 消息提示框
     *
     * @param dialogCallback 用来传递点击按钮的事件
     */
    public static void showMessageDialog(Context context, String message, String title, Boolean cancelable,
                                         String confirmText, DialogCallback dialogCallback) {
        messageBuilder = new AlertDialog.Builder(context);
        // With a null or empty title the dialog is built with no title.
        if (title != null && title.length() != 0) {
            messageBuilder.setTitle(title);
        }
        // cancelable is unboxed here, so passing null throws NullPointerException.
        messageBuilder.setCancelable(cancelable);
        messageBuilder.setMessage(message);
        messageBuilder.setPositiveButton(confirmText, new SingleButtonListener(dialogCallback));
        currentDialog = messageBuilder.show();
    }

    public static void showViewDialog(Context context, String message, String title, Boolean cancelable,
                                         String confirmText, View view, DialogCallback dialogCallback) {
        messageBuilder = new AlertDialog.Builder(context);
        if (title != null && title.length() != 0) {
            messageBuilder.setTitle(title);
        }
        messageBuilder.setCancelable(cancelable);

        // This form shows the given view in place of a message.
        messageBuilder.setView(view);
        messageBuilder.setPositiveButton(confirmText, new ViewDialogListener(dialogCallback));
        currentDialog = messageBuilder.show();
    }

    /**
     * 确认取消对话框
     */
    public static void showConfirmDialog(Context context, String message, String title, Boolean cancelable,
                                         String confirmText, String cancelText, DialogCallback dialogCallback) {

        messageBuilder = new AlertDialog.Builder(context);
        if (title != null && title.length() != 0) {
            messageBuilder.setTitle(title);
        }
        messageBuilder.setCancelable(cancelable);
        messageBuilder.setMessage(message);
        // One callback serves both buttons: confirm calls onConfirm and cancel calls onCancel.
        messageBuilder.setPositiveButton(confirmText, new ConfirmListener(dialogCallback));
        messageBuilder.setNegativeButton(cancelText, new CancelListener(dialogCallback));
        currentDialog = messageBuilder.show();
    }
}
