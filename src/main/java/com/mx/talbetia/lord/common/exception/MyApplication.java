/*
 * Application subclass that stores itself in a static field when created. It also sets up the
 * shared Universal Image Loader and default display options that cache in memory and on disk.
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存实例并初始化图片加载器
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has run, because instance is still
        // null.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = ImageLoader.getInstance();
        // This guard stops init from running a second time on the library's singleton.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
