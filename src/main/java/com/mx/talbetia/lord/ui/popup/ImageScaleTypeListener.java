/*
 * Applies one fixed ScaleType to the target view at every stage of a Universal Image Loader
 * request, so the scaling does not change between stages. After a successful load,
 * adjustViewBounds is turned on so the view takes the bitmap's aspect ratio; on cancel it is
 * turned off. Each callback casts the view to ImageView, so the listener only works with ImageView
 * targets.
 */
package com.mx.talbetia.lord.ui.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageScaleTypeListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final Popup popup;
    private final ImageView.ScaleType scaleType;

    ImageScaleTypeListener(Popup popup, ImageView.ScaleType scaleType) {
        this.popup = popup;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setScaleType(scaleType);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setScaleType(scaleType);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
