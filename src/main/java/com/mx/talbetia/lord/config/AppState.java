/*
 * Static, mutable fields that screens and background tasks read and write directly. Each one is
 * null or 0 until some code assigns it.
 */
package com.mx.talbetia.lord.config;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用运行时的共享状态
 */
public class AppState {

    /**
     * LoadFailureHelper.update searches this activity for its container when it is given no parent
     * view.
     */
    public static Activity currentActivity;
    public static Activity collectionActivity;
    public static String currentPageName;
    public static String previousPageName;

    /** 登录用户（ULOGIN 的 result），token 非空即已登录 */
    public static LinkedTreeMap<String, String> userInfo;
    /** 店铺服务信息（SERVICE 的 result） */
    public static LinkedTreeMap<String, String> storeInfo;

    public static String country;
    /**
     * Set as decimal strings by StartupLocationHelper when a last known location exists.
     */
    public static String latitude;
    public static String longitude;
    public static int state;

    /**
     * The element maps are Gson's LinkedTreeMap because replies are parsed into HashMap<String,
     * Object>.
     */
    public static ArrayList<LinkedTreeMap<String, String>> goodsList;
    public static ArrayList<LinkedTreeMap<String, String>> discountGoodsList;
    public static ArrayList<LinkedTreeMap<String, String>> integralGoodsList;
    public static ArrayList<LinkedTreeMap<String, Object>> exchangeGoodsList;
    public static ArrayList<LinkedTreeMap<String, Object>> categoryList;
    public static ArrayList<LinkedTreeMap<String, Object>> eventList;
    /**
     * Attribute block from a successful ATTR reply. IndexPicTask reads keys "1", "2" and "3" from
     * it, and skips the request while it is non-null unless forced.
     */
    public static LinkedTreeMap<String, Object> goodsAttr;

    public static ArrayList<LinkedTreeMap<String, String>> firstPageGoods;
    public static ArrayList<LinkedTreeMap<String, String>> secondPageGoods;
    public static ArrayList<LinkedTreeMap<String, String>> thirdPageGoods;

    public static LinkedTreeMap<String, Object> goodsInfo;
    public static ArrayList<String> pictureList;
    public static String selectedSpec;

    public static ArrayList<LinkedTreeMap<String, String>> cartGoodsList;
    public static HashMap<String, Boolean> cartChecked;
    public static HashMap<String, String> selectedCartItems;

    public static ArrayList<LinkedTreeMap<String, String>> orderList;
    public static LinkedTreeMap<String, String> selectedAddress;

    public static List<String> searchHistory;
    public static Object messageData;
}
