package com.mx.talbetia.lord.common.update;

/**
 * 服务器上的新版本：版本检查（UPDATE）的应答装载于此，升级时读取 url
 */
public class UpdateInfo {

    /** 版本号（整数字符串），与 AppConfig.versionCode 比较 */
    public static String version;
    /** 安装包地址 */
    public static String url;
    /** 更新说明 */
    public static String info;
}
