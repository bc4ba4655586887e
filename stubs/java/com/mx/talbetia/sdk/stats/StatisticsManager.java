package com.mx.talbetia.sdk.stats;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's page-statistics SDK (it reports page views to an analytics
 * service, which is not available here). It only logs the calls the app makes.
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";
    private static final StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void init(boolean debug, Context context) {
        Log.d(TAG, "init");
    }

    public void onPageResume(String page, Context context) {
        Log.d(TAG, "resume " + page);
    }

    public void onPagePause(String page, Context context) {
        Log.d(TAG, "pause " + page);
    }

    public void onPageStart(String page, Context context) {
        Log.d(TAG, "start " + page);
    }

    public void onPageEnd(String page, Context context) {
        Log.d(TAG, "end " + page);
    }

    public void onAppExit() {
        Log.d(TAG, "exit");
    }
}
