package com.zalrezo.pay.model;

/**
 * 支付方式，取值与 PayConstants.PAY_TYPE_* 及服务端的 paytype 一致
 */
public class PayType {
	// 支付宝
	public static final String TYPE_ALIPAY = "1";
	// 银行卡
	public static final String TYPE_BANK_CARD = "2";
	// 微信
	public static final String TYPE_WEIXIN = "3";
	// 平台币
	public static final String TYPE_KP_COIN = "4";
	// 代金券
	public static final String TYPE_VOUCHERS = "5";
	// 支付宝二维码
	public static final String TYPE_ALIPAY_CODE = "6";
	// 微信二维码
	public static final String TYPE_WEIXIN_CODE = "7";
	// 组合支付
	public static final String TYPE_GROUP = "8";
}
