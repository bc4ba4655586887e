/*
 * Every lookup and save goes through diskCache(), so the URL string is the only key, and
 * getCachedFile finds an image only when the URL is spelled exactly as it was given to
 * cacheImages. MyApplication.onCreate must have initialised imageLoader first.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 启动页广告图片的缓存。图片存进图片加载器（MyApplication.imageLoader）的磁盘缓存，
 * 之后按同一地址显示时不再下载。
 */
public class ImageCacheUtil {

    private static final String TAG = "ImageCacheUtil";

    /** 已缓存的图片文件，未缓存时为 null */
    public static File getCachedFile(String url, Context context) {
        return DiskCacheUtils.findInCache(url, diskCache());
    }

    /** 已缓存的图片，未缓存时为 null */
    public static Bitmap getCachedBitmap(String url, Context context) {
        File file = getCachedFile(url, context);
        // Also null when the cached file cannot be decoded, because BitmapFactory.decodeFile
        // returns null in that case.
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    /** 依次下载并缓存这些图片（阻塞，在后台线程调用）；下载失败的跳过 */
    public static void cacheImages(Context context, String[] urls) {
        for (String url : urls) {
            try {
                InputStream in = new URL(url).openStream();
                try {
                    // No progress listener is passed as the third argument.
                    diskCache().save(url, in, null);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.d(TAG, url + ": " + e.getMessage());
            }
        }
    }

    private static DiskCache diskCache() {
        return MyApplication.getInstance().imageLoader.getDiskCache();
    }
}
