/*
 * Help question and answer, mapped by Jackson from the title and content keys.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 帮助中心的一条问答（HelpTask 把返回的数组解析成本类）
 */
public class UserHelpResult {

	/**
	 * 问题
	 */
	@JsonProperty
	private String title;

	/**
	 * 解答
	 */
	@JsonProperty
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
