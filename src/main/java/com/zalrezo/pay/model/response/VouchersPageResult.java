/*
 * Holds the paging block of a voucher list, which Jackson 1.x binds as strings. It has the same
 * keys as VipPages plus PageCount. Nothing is parsed here, so a caller converts each value itself,
 * for example with Integer.parseInt on CurrentPage.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VouchersPageResult {

	@JsonProperty
	private String PageCount;
	@JsonProperty
	private String CurrentPage;
	@JsonProperty
	private String PageSize;
	@JsonProperty
	private String DataCount;
	/**
	 * IsLastPage stays a string, so a check has to compare text rather than test a boolean.
	 */
	@JsonProperty
	private String IsLastPage;

	public String getPageCount() {
		return PageCount;
	}

	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}

	public String getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public String getDataCount() {
		return DataCount;
	}

	public void setDataCount(String dataCount) {
		DataCount = dataCount;
	}

	public String getIsLastPage() {
		return IsLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		IsLastPage = isLastPage;
	}
	
}
