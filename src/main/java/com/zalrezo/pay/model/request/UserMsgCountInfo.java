/*
 * Request holder whose only field, userid, is taken from the logged-in user's openid when the
 * instance is created.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class UserMsgCountInfo extends BaseRequestInfo{
	private String userid = UserUtil.getLoginResult().getOpenid();

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
