/*
 * An image loading listener tied to an OrderAdapter. It holds the adapter, and each of its four
 * callbacks (start, complete, fail and cancel) has an empty body, so loading events leave the row
 * unchanged.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class OrderImageLoadingListener implements ImageLoadingListener {
	final OrderAdapter adapter;

	OrderImageLoadingListener(OrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

}
