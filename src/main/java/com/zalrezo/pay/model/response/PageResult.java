/*
 * Paging metadata from a response, bound by Jackson through @JsonProperty on each int field.
 * Values are stored as sent: nothing here checks that CurrentPage lies within PageCount or
 * recomputes the count from DataCount and PageSize.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class PageResult {

	@JsonProperty
	private int PageCount;
	@JsonProperty
	private int CurrentPage;
	@JsonProperty
	private int PageSize;
	@JsonProperty
	private int DataCount;
	@JsonProperty
	private int IsLastPage;

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public int getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		CurrentPage = currentPage;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

	/**
	 * IsLastPage is an int rather than a boolean, so callers test its numeric value.
	 */
	public int getIsLastPage() {
		return IsLastPage;
	}

	public void setIsLastPage(int isLastPage) {
		this.IsLastPage = isLastPage;
	}

}
