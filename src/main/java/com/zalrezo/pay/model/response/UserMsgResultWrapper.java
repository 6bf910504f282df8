/*
 * Pairs one page of UserMsgResult messages, in rdata, with PageResult paging info, in pages;
 * unlike the game-message wrapper it defines no toString.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户接口返回消息模型
 *
 *
 */
public class UserMsgResultWrapper {
	/**
	 * 消息主体
	 */
	@JsonProperty
	private List<UserMsgResult> rdata;

	/**
	 * 当前分页信息
	 */
	@JsonProperty
	private PageResult pages;

	public List<UserMsgResult> getRdata() {
		return rdata;
	}

	public void setRdata(List<UserMsgResult> rdata) {
		this.rdata = rdata;
	}

	public PageResult getPages() {
		return pages;
	}

	public void setPages(PageResult pages) {
		this.pages = pages;
	}
}
