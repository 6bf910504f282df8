/*
 * One payment method and its amount; payprice stays a string, so parse it before doing arithmetic.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一笔充值记录中的一种支付方式及其金额
 */
public class PayTypeResult {

	/**
	 * 支付方式名称
	 */
	@JsonProperty
	private String payname;

	/**
	 * 支付金额
	 */
	@JsonProperty
	private String payprice;

	public String getPayname() {
		return payname;
	}

	public String getPayprice() {
		return payprice;
	}

}
