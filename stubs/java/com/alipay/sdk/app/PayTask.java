/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app), which no registry serves. It is a
 * billing stand-in: nothing is paid, and pay answers as when the user cancels (resultStatus 6001),
 * in Alipay's result form. Only a test's own call to setPaidForTest(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
