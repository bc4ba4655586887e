/*
 * Image-loading listener for the event picture that applies one scale type, fixed at construction,
 * at each stage of a Universal Image Loader request, and toggles adjustViewBounds so the view
 * follows the bitmap's proportions once it arrives.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

// 活动图片载入回调
class EventImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final EventActivity activity;
	private final ImageView.ScaleType scaleType;

	EventImageLoadListener(EventActivity activity, ImageView.ScaleType scaleType) {
		this.activity = activity;
		this.scaleType = scaleType;
	}

	/**
	 * Every callback casts the view to ImageView, so the listener must only be used with ImageView
	 * targets.
	 */
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setScaleType(this.scaleType);
	}

	/**
	 * A failed load leaves adjustViewBounds as it was.
	 */
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		((ImageView) view).setScaleType(this.scaleType);
	}

	/**
	 * Only this method turns adjustViewBounds on; onLoadingCancelled turns it off again.
	 */
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		ImageView imageView = (ImageView) view;
		imageView.setAdjustViewBounds(true);

		imageView.setScaleType(this.scaleType);
	}

	public void onLoadingCancelled(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setAdjustViewBounds(false);
		imageView.setScaleType(this.scaleType);
	}
}
