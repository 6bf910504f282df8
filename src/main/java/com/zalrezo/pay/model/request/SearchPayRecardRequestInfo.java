/*
 * Paged query for payment records, sent with the BaseRequestInfo fields. The caller supplies the
 * user ID, page number, page size and a time-type code, and none of these has a default beyond
 * Java's null and zero.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;

public class SearchPayRecardRequestInfo extends BaseRequestInfo {
	/**
	 * 用户ID
	 */
	private String userid;
	/**
	 * 当前页码
	 */
	private int currentpage;
	/**
	 * 每页显示条数
	 */
	private int Pagesize;
	/**
	 * 查询时间类型
	 */
	private int timetype;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public int getPagesize() {
		return Pagesize;
	}

	public void setPagesize(int pagesize) {
		Pagesize = pagesize;
	}

	public int getTimetype() {
		return timetype;
	}

	public void setTimetype(int timetype) {
		this.timetype = timetype;
	}

}
