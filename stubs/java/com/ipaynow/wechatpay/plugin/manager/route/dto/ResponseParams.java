/*
 * Stand-in for ResponseParams of the WeChat pay plugin (com.ipaynow.wechatpay.plugin), which no
 * registry serves: the result of a payment (respCode 00 paid, 01 failed, 02 cancelled, 03 unknown).
 */
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
