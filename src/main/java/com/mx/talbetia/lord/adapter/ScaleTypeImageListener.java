/*
 * Gives cart row images a fixed scale type at every stage of a load, so the type passed in holds
 * whether the image arrives, fails or is cancelled.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Applies the same scale type in every callback. onLoadingComplete turns adjustViewBounds on,
 * and onLoadingCancelled turns it off.
 */
class ScaleTypeImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final ShoppingCarAdapter adapter;
	private final ImageView.ScaleType scaleType;

	ScaleTypeImageListener(ShoppingCarAdapter adapter, ImageView.ScaleType scaleType) {
		this.adapter = adapter;
		this.scaleType = scaleType;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// A null view is skipped; any non-null view is cast, so it must be an ImageView.
		if (view != null) {
			((ImageView) view).setScaleType(scaleType);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		if (view != null) {
			((ImageView) view).setScaleType(scaleType);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view != null) {
			ImageView imageView = (ImageView) view;
			// Lets the view size itself to the loaded bitmap's aspect ratio.
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(scaleType);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view != null) {
			ImageView imageView = (ImageView) view;
			// Clears bounds adjustment, so a view still set from an earlier completed load has it
			// turned off again.
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(scaleType);
		}
	}
}
