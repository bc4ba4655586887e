/*
 * Receives image-loading events for row pictures. All four callbacks are empty, so loading does
 * nothing beyond the image loader's own display.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener
{
    /**
     * Kept for the adapter's use, though no callback reads it.
     */
    final CollectionAdapter adapter;

    ImageLoadListener(CollectionAdapter collectionAdapter)
    {
        this.adapter = collectionAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,  FailReason failReason )
    {
    }
}
