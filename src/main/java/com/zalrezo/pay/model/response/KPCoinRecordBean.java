/*
 * Coin record list; @JsonProperty lets Jackson fill the private field named List.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 平台币充值记录列表，键名与字段名一致（List）
 */
public class KPCoinRecordBean {

	@JsonProperty
	private java.util.List<KPCoinBean> List;

	public java.util.List<KPCoinBean> getList() {
		return List;
	}

}
