/*
 * Stand-in for WechatPayPlugin of the WeChat pay plugin (com.ipaynow.wechatpay.plugin), which no
 * registry serves. It is a billing stand-in: nothing is paid; pay hands the receiver, on the main
 * looper, the result of a payment the user left (respCode 02). Only a test's own call to
 * setPaidForTest(true) makes it answer paid (00).
 */
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {

    private static WechatPayPlugin instance;
    private static volatile boolean paidForTest;

    private ReceivePayResult receiver;

    public static synchronized WechatPayPlugin getInstance() {
        if (instance == null) {
            instance = new WechatPayPlugin();
        }
        return instance;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void init(Context context) {
    }

    public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payInfo) {
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        final ResponseParams response = new ResponseParams();
        if (paidForTest) {
            response.respCode = "00";
            response.respMsg = "支付成功";
        } else {
            response.respCode = "02";
            response.respMsg = "用户取消支付";
        }
        response.errorCode = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(response);
            }
        });
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
