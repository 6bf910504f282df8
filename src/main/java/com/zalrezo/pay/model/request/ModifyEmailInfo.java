/*
 * Request holder for changing a user's email: userid is filled from the logged-in user's openid at
 * construction, and the caller sets newemail.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class ModifyEmailInfo extends BaseRequestInfo{
	private String userid = UserUtil.getLoginResult().getOpenid();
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
