/*
 * Turns server HTML into styled text for display or into trimmed plain text; format and
 * toDisplayText only delegate to toText.
 */
package com.mx.talbetia.lord.common.util;

import android.text.Html;
import android.text.Spanned;

/**
 * 服务器返回的商品名、活动标题和简介带有 HTML 标记：fromHtml 保留样式显示，其余方法去掉标记得到纯文本
 */
public class HtmlUtil {

    /** 按 HTML 显示（粗体、换行等保留），null 当作空串 */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** 去掉标记后的纯文本，首尾空白（段落产生的换行）一并去掉 */
    public static String toText(String html) {
        // For example, "<b>Sale</b><br>" renders as Sale followed by a newline and trims to
        // "Sale".
        return fromHtml(html).toString().trim();
    }

    /** 同 toText */
    public static String format(String html) {
        return toText(html);
    }

    /** 同 toText */
    public static CharSequence toDisplayText(String html) {
        return toText(html);
    }
}
