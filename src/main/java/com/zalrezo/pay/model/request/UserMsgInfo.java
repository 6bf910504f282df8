/*
 * Paged request holder: userid is filled from the current login result's openid at construction,
 * while the page number and page size stay zero until the caller sets them.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class UserMsgInfo extends BaseRequestInfo{
	private String userid = UserUtil.getLoginResult().getOpenid();
	private int currentpage;
	private int Pagesize;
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
}
