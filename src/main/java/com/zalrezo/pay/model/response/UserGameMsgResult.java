/*
 * One game message: id, title, content, time and link, mapped by Jackson through @JsonProperty.
 * Setters store values as given.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条游戏消息
 */
public class UserGameMsgResult {

	/**
	 * 消息ID
	 */
	@JsonProperty
	private String mid;

	/**
	 * 标题
	 */
	@JsonProperty
	private String mtitle;

	/**
	 * 内容
	 */
	@JsonProperty
	private String mcontent;

	/**
	 * 时间
	 */
	@JsonProperty
	private String mtime;

	/**
	 * 链接地址
	 */
	@JsonProperty
	private String url;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMtitle() {
		return mtitle;
	}

	public void setMtitle(String mtitle) {
		this.mtitle = mtitle;
	}

	public String getMcontent() {
		return mcontent;
	}

	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Leaves out mcontent, so logs show only the id, title, time and url.
	 */
	@Override
	public String toString() {
		return "UserGameMsgResult{" +
				"mid='" + mid + '\'' +
				", mtitle='" + mtitle + '\'' +
				", mtime='" + mtime + '\'' +
				", url='" + url + '\'' +
				'}';
	}

}
