/*
 * Receives the cart dialog's choice: confirm closes the detail page and opens the shopping cart,
 * while cancel does nothing, so the user stays on the detail page.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;

import com.mx.talbetia.lord.callback.DialogCallback;

/**
 * 对话框的选择
 */
class CartDialogListener implements DialogCallback {

	CartDialogListener(CartAddCallback cartAddCallback) {
		this.parent = cartAddCallback;
	}

	final CartAddCallback parent;

	@Override
	public void onConfirm() {// 跳转到购物车
		parent.activity.finish();
		Intent intent = new Intent(parent.activity, ShoppingCartActivity.class);
		parent.activity.startActivity(intent);
	}

	@Override
	public void onCancel() {// 取消，则继续购物

	}
}
