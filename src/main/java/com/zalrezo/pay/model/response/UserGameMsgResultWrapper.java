/*
 * Pairs one page of UserGameMsgResult items with its PageResult paging info, bound from the JSON
 * fields rdata and pages.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 接口返回内容标准
 *
 *
 */
public class UserGameMsgResultWrapper {
	/**
	 * 接口默认数体，在成功时无效
	 */
	@JsonProperty
	private List<UserGameMsgResult> rdata;

	/**
	 * 当前分页信息
	 */
	@JsonProperty
	private PageResult pages;

	public List<UserGameMsgResult> getRdata() {
		return rdata;
	}

	public void setRdata(List<UserGameMsgResult> rdata) {
		this.rdata = rdata;
	}

	public PageResult getPages() {
		return pages;
	}

	public void setPages(PageResult pages) {
		this.pages = pages;
	}
	

	@Override
	public String toString() {
		// Lists the items through the List's own toString, then the pages object.
		return "UserGameMsgResultWrapper{" +
				"rdata=" + rdata +
				", pages=" + pages +
				'}';
	}
}
