package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条官方消息，键与 UserGameMsgResult 相同，另有阅读状态
 */
public class UserMsgResult {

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

	/**
	 * 阅读状态：0 未读，1 已读
	 */
	@JsonProperty
	private int mstatus;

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

	public int getMstatus() {
		return mstatus;
	}

	public void setMstatus(int mstatus) {
		this.mstatus = mstatus;
	}

}
