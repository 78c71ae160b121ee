// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing): pay(orderInfo, showLoading).
// No payment is made: pay answers the user-cancelled status 6001 with an empty result, unless a
// test has called PayTask.setNextPaid(); then the next pay of a non-empty order answers 9000 with
// the order string in result. An empty order string answers 4000 (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean nextPaid;

    /** The real SDK shows its payment screen over this activity; the stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers paid. */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /** Blocks like the real SDK's pay (call it off the UI thread) and returns the raw result string. */
    public String pay(String orderInfo, boolean showLoading) {
        // showLoading is ignored here; the real PayTask shows a loading indicator while paying
        // when it is true.
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        if (takeNextPaid()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
