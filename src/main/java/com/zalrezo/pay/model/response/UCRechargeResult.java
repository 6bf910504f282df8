/*
 * Holds what a recharge request returns: a URL, the charge order id and payment data, with
 * separate fields for a WeChat order id and WeChat data. Any field absent from the response stays
 * null.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UCRechargeResult {
    /**
     * Unlike the other fields, url is lowercase, so its JSON name is url rather than Url.
     */
    @JsonProperty
    private String url;

    @JsonProperty
    private String OrderChargeID;

    @JsonProperty
    private String WeiXinOrderID; // 微信充值返回结果

    @JsonProperty
    private String PayData;

    @JsonProperty
    private String WechatData;

    public String getWechatData() {
        return WechatData;
    }

    public String getPayData() {
        return PayData;
    }

    public void setPayData(String payData) {
        PayData = payData;
    }

    public void setWechatData(String wechatData) {
        WechatData = wechatData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrderChargeID() {
        return OrderChargeID;
    }

    public void setOrderChargeID(String orderChargeID) {
        OrderChargeID = orderChargeID;
    }

    public String getWeiXinOrderID() {
        return WeiXinOrderID;
    }

    public void setWeiXinOrderID(String weiXinOrderID) {
        WeiXinOrderID = weiXinOrderID;
    }

    @Override
    public String toString() {
        // Prints every field, including PayData and WechatData, in quotes; null values appear as
        // 'null'.
        return "UCRechargeResult{" +
                "url='" + url + '\'' +
                ", OrderChargeID='" + OrderChargeID + '\'' +
                ", WeiXinOrderID='" + WeiXinOrderID + '\'' +
                ", PayData='" + PayData + '\'' +
                ", WechatData='" + WechatData + '\'' +
                '}';
    }
}
