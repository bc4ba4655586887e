/*
 * An image loading listener for checkout rows with all four callbacks left empty, so the start,
 * failure, completion and cancellation of a load change nothing on the view. The stored adapter
 * reference is never read here.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

class EmptyImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final CheckoutGoodsAdapter adapter;

	EmptyImageListener(CheckoutGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
