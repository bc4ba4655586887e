/*
 * Static strings: uid is sent in requests, and versionCode is compared with UpdateInfo.version.
 */
package com.mx.talbetia.lord.config;

/**
 * 应用常量：店铺编号（请求中的 uid）与版本号
 */
public class AppConfig {

    public static String uid = "6068";

    public static String versionCode = "1";
}
