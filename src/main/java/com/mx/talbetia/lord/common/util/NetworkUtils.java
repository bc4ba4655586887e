/*
 * Static helpers for the device's IP address, an APK install intent and input validation.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络与输入相关工具
 */
public class NetworkUtils {

    /** 本机第一个非回环地址，取不到时返回空串 */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Returns the first match in enumeration order. A null interface list makes
            // Collections.list throw NullPointerException, which the catch turns into the empty
            // string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Passing false selects any address that is not IPv4, i.e. an IPv6 address.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 无网络接口
        }
        return "";
    }

    /** 安装 APK 的 Intent */
    public static Intent getInstallIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 含有字母、数字、下划线以外的字符 */
    public static boolean isInvalidInput(String input) {
        // Empty input matches * and counts as valid. "ab_1" gives false, "a b" gives true, and
        // null throws.
        return !input.matches("[A-Za-z0-9_]*");
    }
}
