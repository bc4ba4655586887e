/*
 * Immutable value object: all three fields are final, set only by the constructor, and exposed
 * through getters with no setters.
 */
package com.mx.talbetia.lord.model;

import android.content.res.AssetManager;

/**
 * 一次图片加载请求（task.ImageLoadTask）：assets 中的路径与显示宽度
 */
public class ImageRequest {

    private final String imagePath;
    /**
     * ImageLoader.getBitmap takes a path and an AssetManager, which match the first two fields.
     */
    private final AssetManager assetManager;
    private final int targetWidth;

    public ImageRequest(String imagePath, AssetManager assetManager, int targetWidth) {
        this.imagePath = imagePath;
        this.assetManager = assetManager;
        this.targetWidth = targetWidth;
    }

    public String getImagePath() {
        return imagePath;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public int getTargetWidth() {
        return targetWidth;
    }
}
