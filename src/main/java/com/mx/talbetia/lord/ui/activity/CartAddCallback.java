/*
 * Handles the result of adding a goods item to the cart from the detail screen. On success it
 * raises a per-account cart counter kept in preferences, then shows a confirm dialog, wired to
 * CartDialogListener, offering checkout or more shopping; on failure it only shows a short toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.ui.popup.dialog.DialogHelper;
import com.mx.store6068.R;

/**
 * 以下是“添加进购物车”的异步回调
 */
class CartAddCallback implements TaskCallback {

	CartAddCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	final GoodsDetailActivity activity;
	
	@Override
	public void onSuccess() {
		// The counter is keyed by the stored phone account, falling back to an empty key when no
		// account is saved.
		String phone_account = PreferenceUtil.getInstance().getPreferences().getString("phone_account", "");
		int number_of_goods = PreferenceUtil.getInstance().getPreferences().getInt(phone_account, 0);
		if (number_of_goods != 0) {
			// Both branches store the old count plus one: 0 becomes 1, and 3 becomes 4.
			PreferenceUtil.getInstance().getEditor().putInt(phone_account, ++number_of_goods).commit();
		} else {
			PreferenceUtil.getInstance().getEditor().putInt(phone_account, 1).commit();
		}
		DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.hasbeen_add_cart), activity.getResources()
				.getString(R.string.warm_prompt), false, activity.getResources()
				.getString(R.string.goto_shopping_settlement), activity.getResources().getString(R.string.continue_tobuy), new CartDialogListener(this));
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failed_addto_cart), Toast.LENGTH_SHORT).show();
	}

}
