/*
 * Splits the payment result string on semicolons and, for each known key, keeps the text between
 * that key's opening brace and the part's last closing brace. Keys that are absent, and null or
 * empty input, leave the fields as empty strings.
 */
package com.mx.talbetia.sdk.pay;

/**
 * 解析支付宝返回的结果字符串 resultStatus={...};memo={...};result={...}：
 * getValue 为 resultStatus（9000 成功，6001 用户取消），getDescription 为 memo，
 * getResult 为 result（成功时含 success="true"）。
 */
public class PayResult {

    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                // resultStatus is tested before result because it also starts with result; with
                // the order reversed the status would be stored as result.
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            } else if (param.startsWith("memo")) {
                memo = getValue(param, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Example: for resultStatus={9000} the prefix resultStatus={ is 14 characters long, so the
        // substring runs from index 14 to the last brace and gives 9000; using lastIndexOf keeps
        // inner braces of a value intact.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getValue() {
        return resultStatus;
    }

    public String getDescription() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
