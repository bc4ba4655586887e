/*
 * Builds an Alipay order string from the four values given at construction and runs PayTask on a
 * new thread. The raw result string is then posted to the caller's Handler as a Message with what
 * SDK_PAY_FLAG, so it arrives on that Handler's thread, where PayResult can parse it.
 */
package com.mx.talbetia.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付请求：用订单的价格、标题、描述和总额组成订单信息，在后台线程调起支付宝，
 * 把支付宝返回的结果字符串以 what = 1 发给 handler。
 */
public class PaymentRequest {

    /** 支付结果的消息类型 */
    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private final Handler handler;
    private final String price;
    private final String subject;
    private final String body;
    private final String total;

    public PaymentRequest(Activity activity, Handler handler, String price, String subject, String body,
                          String total) {
        this.activity = activity;
        this.handler = handler;
        this.price = price;
        this.subject = subject;
        this.body = body;
        this.total = total;
    }

    /** 订单信息，形如 subject="..."&body="..."&price="..."&total_fee="..." */
    String getOrderInfo() {
        // Values are inserted as given inside double quotes, followed by a fixed payment_type of 1
        // and the utf-8 input charset.
        return "subject=\"" + subject + "\"&body=\"" + body + "\"&price=\"" + price
                + "\"&total_fee=\"" + total + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        // 支付宝的 pay 会阻塞，不能在 UI 线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading indicator while the
                // payment runs.
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // sendMessage queues the result on the Handler's looper, so any UI work happens
                // there and not on this worker thread.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
