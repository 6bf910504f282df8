/*
 * Top-level paged response for payment records. Jackson binds rdata to the rows as PayRecardResult
 * objects and pages to the PageResult metadata, each under its field name.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayRecardResultWrapper {
	@JsonProperty
	private List<PayRecardResult> rdata;
	@JsonProperty
	private PageResult pages;

	public List<PayRecardResult> getRdata() {
		return rdata;
	}

	public void setRdata(List<PayRecardResult> rdata) {
		this.rdata = rdata;
	}

	public PageResult getPages() {
		return pages;
	}

	public void setPages(PageResult pages) {
		this.pages = pages;
	}

}
