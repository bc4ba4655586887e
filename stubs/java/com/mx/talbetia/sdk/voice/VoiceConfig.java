package com.mx.talbetia.sdk.voice;

/**
 * Stand-in for the maker's voice-search settings (part of its SDK, not available here): the
 * values the search screen hands to the Baidu recognition dialog. The dialog stand-in does not
 * use them.
 */
public class VoiceConfig {

    /** 对话框主题 */
    public static int dialogTheme = 0;
    /** 识别领域（输入） */
    public static int prop = 20000;

    public static boolean playStartSound = true;
    public static boolean playEndSound = true;
    public static boolean playTipsSound = true;

    /** 识别语言：普通话 */
    public static String getLanguage() {
        return "cmn-Hans-CN";
    }
}
