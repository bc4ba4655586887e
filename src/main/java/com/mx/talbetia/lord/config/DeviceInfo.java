/*
 * Builds a one-line device description once and only through getInfo, because the constructor is
 * private; toString returns that text unchanged.
 */
package com.mx.talbetia.lord.config;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息：登录、注册时以 toString() 作为 phoneInfo 发给服务器
 */
public class DeviceInfo {

    private final String info;

    private DeviceInfo(String info) {
        this.info = info;
    }

    /** 厂商、型号、系统版本与屏幕分辨率，例如 "Google Pixel, Android 15, 1080x2400" */
    public static DeviceInfo getInfo(Context context) {
        // The pixel size comes from the given context's current display metrics.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new DeviceInfo(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + metrics.widthPixels + "x" + metrics.heightPixels);
    }

    @Override
    public String toString() {
        return info;
    }
}
