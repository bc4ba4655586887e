/*
 * Reads only the last known locations and never requests a new one, then reports the outcome
 * through TaskCallback.
 */
package com.mx.talbetia.lord.common.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.config.AppState;

/**
 * 启动时取设备的位置，供使用记录（USELOG）的 GPS 字段使用
 */
public class StartupLocationHelper {

    /**
     * 把各定位源中最新的一次定位写入 AppState.latitude / longitude 后回调 onSuccess；
     * 没有定位或没有定位权限时回调 onFailure。在调用者的线程上同步回调。
     */
    public void start(Activity activity, TaskCallback callback) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Passing true limits the search to enabled providers; of their last known locations,
            // the one with the largest getTime is kept.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // 未授予定位权限
        }
        if (location == null) {
            // AppState.latitude and longitude keep their previous values, which are null if they
            // were never set.
            callback.onFailure();
            return;
        }
        // Stored as decimal strings, e.g. 19.5 becomes "19.5".
        AppState.latitude = String.valueOf(location.getLatitude());
        AppState.longitude = String.valueOf(location.getLongitude());
        // A callback that overrides only onComplete is still reached, through the default
        // onSuccess.
        callback.onSuccess();
    }
}
