/*
 * Full-screen loading dialog created through the static show(). Each call to show() builds a new
 * dialog and stores it in current.
 */
package com.mx.talbetia.lord.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mx.store6068.R;

public class LoadingDialog extends Dialog {
	/**
	 * The instance methods act on this last-shown dialog, not on their receiver. If two dialogs
	 * exist, calls made on the older one change the newer one.
	 */
	private static LoadingDialog current = null;

	private Context context = null;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog show(Context context) {
		current = new LoadingDialog(context, R.style.dialog);
		current.setContentView(R.layout.customprogressdialog);
		current.setCanceledOnTouchOutside(false);
		// Makes the dialog window fill the screen.
		current.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		return current;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (current == null) {
			return;
		}
	}

	public LoadingDialog setMessage(String strMessage) {
		return current;
	}

	/**
	 * The text is set only if the layout contains id_tv_loadingmsg.
	 */
	public LoadingDialog setLoadingMessage(String strLoadingMsg) {
		TextView tvLoadingMsg = (TextView) current
				.findViewById(R.id.id_tv_loadingmsg);
		if (tvLoadingMsg != null) {
			tvLoadingMsg.setText(strLoadingMsg);
		}
		return current;
	}
}
