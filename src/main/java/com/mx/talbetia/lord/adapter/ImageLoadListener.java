package com.mx.talbetia.lord.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Every callback is empty. Image loading results need no handling in this adapter.
 */
class ImageLoadListener implements ImageLoadingListener
{
    final CollectionAdapter adapter;

    ImageLoadListener(CollectionAdapter collectionAdapter)
    {
        this.adapter = collectionAdapter;
    }

    @Override
    public void onLoadingStarted(String str, View view)
    {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap)
    {
    }

    @Override
    public void onLoadingCancelled(String str, View view)
    {
    }

    @Override
    public void onLoadingFailed(String str, View view,  FailReason failReason )
    {
    }
}
