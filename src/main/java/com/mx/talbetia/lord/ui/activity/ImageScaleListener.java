/*
 * Keeps the slider's image views at one fixed scale type through every image loader callback,
 * including failure and cancel.
 */
package com.mx.talbetia.lord.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图像滑动器的缩放监听
 */
class ImageScaleListener implements ImageLoadingListener {

	ImageScaleListener(GoodsDetailActivity activity,ScaleType scaleType) {
		this.activity =activity;
		this.scaleType = scaleType;
	}

	final GoodsDetailActivity activity;
	private final ScaleType scaleType;
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setScaleType(scaleType);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((ImageView) view).setScaleType(scaleType);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view must be an ImageView or the cast throws. Once a bitmap arrives,
		// adjustViewBounds lets the view size itself to the image's aspect ratio; cancel turns it
		// off, while start and failure leave it unchanged.
		ImageView imageView = (ImageView) view;
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(scaleType);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		ImageView imageView = (ImageView) view;
		imageView.setAdjustViewBounds(false);
		imageView.setScaleType(scaleType);
	}

}
