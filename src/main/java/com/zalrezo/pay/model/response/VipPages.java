/*
 * Holds paging data for the Pages part of VipPrivilegeListResult, which Jackson 1.x binds as
 * strings: CurrentPage, PageSize, DataCount and IsLastPage. Nothing is parsed here, so a caller
 * converts the values itself, and IsLastPage is a string rather than a boolean.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPages {

	@JsonProperty
	private String CurrentPage;
	@JsonProperty
	private String PageSize;
	@JsonProperty
	private String DataCount;
	@JsonProperty
	private String IsLastPage;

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
