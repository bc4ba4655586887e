/*
 * Loads one bitmap off the main thread through the ImageLoader singleton. On the main thread it
 * then puts the bitmap into an ImageView and resizes the view so its height keeps the image's
 * aspect ratio at the requested width. doInBackground stores the request that showBitmap later
 * reads for the target width.
 */
package com.mx.talbetia.lord.task;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.util.ImageLoader;
import com.mx.talbetia.lord.model.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 【功能名称】图片显示异步操作类<br/>
 */
public class ImageLoadTask extends AsyncTask <ImageRequest,  Void,  Bitmap> {
	/**
	 * Held weakly so a pending load does not keep the view alive. If the view is gone, the result
	 * is dropped.
	 */
	private final WeakReference<ImageView> imageRef;
	private ImageRequest request;

	public ImageLoadTask (ImageView view){
        this.imageRef = new WeakReference<ImageView>(view);
	}

	@Override
	protected Bitmap doInBackground(ImageRequest... request) {
		return loadBitmap(request);
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		showBitmap(bm);
	}

	protected Bitmap loadBitmap(ImageRequest... request){
		// Only the first request is used, and extra ones are ignored.
		this.request = request[0];
		return fetchBitmap(this.request.getImagePath() ,this.request.getAssetManager());
	}
	private Bitmap fetchBitmap(String image, AssetManager assetManager) {
        InputStream is = null;
        try {
            return ImageLoader.getInstance().getBitmap(image, request.getAssetManager());
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
            return null;
        }finally {
        	try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
     
        
    }

	protected void showBitmap(Bitmap bm){
		Bitmap bitmap = null;
        if (isCancelled()) {
            bitmap = null;
        }else{
        	bitmap = bm;
        }

        if (imageRef != null) {
            ImageView imageView = imageRef.get();
            	
            if (imageView != null && bitmap != null) {
            	// 按目标宽度等比计算高度
            	int bitwidth = bitmap.getWidth();
            	int bitHeight = bitmap.getHeight();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Height scales with the target width. A 400x300 bitmap with target width 600
                // gives 300 * 600 / 400 = 450, and integer division truncates any remainder.
                params.height = bitHeight * request.getTargetWidth() / bitwidth;
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(bitmap);
            }

        }
	}
}
