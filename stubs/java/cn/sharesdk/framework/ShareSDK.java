package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK (a closed social-sharing SDK, not on Maven Central). Sharing goes through
 * com.mx.talbetia.sdk.share.ShareUtil; these calls only log.
 */
public class ShareSDK {

    private static final String TAG = "ShareSDK";

    public static void initSDK(Context context) {
        // Only logs; the real ShareSDK.initSDK sets up the sharing SDK.
        Log.d(TAG, "initSDK");
    }

    public static void registerService(Class<?> service) {
        Log.d(TAG, "registerService " + service.getSimpleName());
    }
}
