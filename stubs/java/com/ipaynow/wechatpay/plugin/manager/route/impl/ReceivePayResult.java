/*
 * Stand-in for ReceivePayResult of the WeChat pay plugin (com.ipaynow.wechatpay.plugin), which no
 * registry serves: receives the result of a payment.
 */
package com.ipaynow.wechatpay.plugin.manager.route.impl;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams response);
}
