package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay mobile payment SDK's PayTask (a payment service, not available here).
 * pay() answers as the SDK does when the user leaves the cashier without paying (resultStatus
 * 6001, "user cancelled"). Only a test's own call to answerPaidForTest(true) makes it answer a
 * paid result; the app never calls that.
 */
public class PayTask {

    private static final String TAG = "PayTask";
    private static volatile boolean paidForTest = false;

    /**
     * The activity is ignored here; the real PayTask uses it to show Alipay's cashier.
     */
    public PayTask(Activity activity) {
    }

    /** Tests only: the next pay() calls answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The SDK's raw result string for the order orderInfo. */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        Log.d(TAG, "pay " + orderInfo);
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo
                    + "&success=\"true\"&sign_type=\"RSA\"&sign=\"test\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
