/*
 * Builds a Dialog around a layout supplied by the caller. The setters only store values and return
 * this for chaining, and nothing is touched until create. create fills the layout's title, message
 * and two button views, then sets the layout as the content of a Dialog in the dialog style. Each
 * button forwards its click to the matching listener, passing BUTTON_POSITIVE or BUTTON_NEGATIVE
 * as which. Because of that order, setContentView must come before create.
 */
package com.mx.talbetia.lord.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mx.store6068.R;

/**
 * 版本更新对话框的构建器。标题、信息和两个按钮都在 setContentView 给出的布局（dialog_upgrade_layout）
 * 里；按钮只调用各自的监听器而不关闭对话框，所以点“去升级”后下载进度显示在同一个对话框中。
 */
public class UpdateDialog {

    private final Context context;
    private View contentView;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Defaults to true, so the back key closes the dialog unless setCancelable(false) is called.
     */
    private boolean cancelable = true;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public UpdateDialog setContentView(View view) {
        contentView = view;
        return this;
    }

    /** 同 setContentView；下载过程中每次更新进度后调用，布局已在对话框中，其改变直接显示 */
    public UpdateDialog setView(View view) {
        return setContentView(view);
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpdateDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public UpdateDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public UpdateDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** 在 UI 线程调用 */
    public Dialog create() {
        // Every lookup below goes through contentView, which must contain views with ids title,
        // message, positiveButton and negativeButton.
        Dialog dialog = new Dialog(context, R.style.dialog);
        ((TextView) contentView.findViewById(R.id.title)).setText(title);
        ((TextView) contentView.findViewById(R.id.message)).setText(message);
        bindButton(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setCancelable(cancelable);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void bindButton(final Dialog dialog, int id, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
        TextView button = (TextView) contentView.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // which lets one listener serve both buttons; the dialog passed is the one create
                // returned.
                listener.onClick(dialog, which);
            }
        });
    }
}
