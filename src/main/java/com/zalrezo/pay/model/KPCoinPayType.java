/*
 * Pay-method codes for coin top-up records, reusing the PayType strings and adding one extra
 * Alipay code.
 */
package com.zalrezo.pay.model;

/**
 * 平台币充值记录的充值方式，与 PayType 取值一致；TYPE_ALIPAY2 为另一支付宝渠道
 */
public class KPCoinPayType {
	public static final String TYPE_ALIPAY = PayType.TYPE_ALIPAY;
	public static final String TYPE_BANK_CARD = PayType.TYPE_BANK_CARD;
	public static final String TYPE_WEIXIN = PayType.TYPE_WEIXIN;
	public static final String TYPE_ALIPAY_CODE = PayType.TYPE_ALIPAY_CODE;
	public static final String TYPE_WEIXIN_CODE = PayType.TYPE_WEIXIN_CODE;
	/**
	 * Shares the value "8" with PayType.TYPE_GROUP; which constant the caller uses decides the
	 * meaning.
	 */
	public static final String TYPE_ALIPAY2 = "8";
}
