/*
 * Decodes a bitmap from an asset path; it is a different class from the Universal Image Loader
 * class with the same simple name.
 */
package com.mx.talbetia.lord.common.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片（task.ImageLoadTask 使用）
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public Bitmap getBitmap(String path, AssetManager assetManager) throws IOException {
        InputStream in = assetManager.open(path);
        try {
            // Returns null if the asset is not a decodable image; a missing path instead throws
            // IOException from open.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
