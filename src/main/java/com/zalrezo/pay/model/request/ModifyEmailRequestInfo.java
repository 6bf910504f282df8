/*
 * Request payload for changing a user's email: at construction it takes the user ID from the login
 * result's open ID, so a login result must exist first, and the caller sets the new address.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class ModifyEmailRequestInfo extends BaseRequestInfo {
	/**
	 * 用户ID
	 */
	private String userid = UserUtil.getLoginResult().getOpenid();
	/**
	 * 新邮箱
	 */
	private String newemail;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getNewemail() {
		return newemail;
	}
	public void setNewemail(String newemail) {
		this.newemail = newemail;
	}
	
	
}
