/*
 * Plain request holder carrying a user id, a page number, a page size and a time-type code, all
 * set by the caller; until set, userid is null and the ints are zero.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;

public class SearchPayRecardInfo extends BaseRequestInfo{
	private String userid;
	private int currentpage;
	private int Pagesize;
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
