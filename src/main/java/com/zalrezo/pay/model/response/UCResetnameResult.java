/*
 * Carries a sign-in response: a status code, the user's reward info, the sign-in strategy and a
 * list of per-user sign-in tallies. Its fields and JSON names are the same as UCSignInfoResult's,
 * so one response body can bind to either.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UCResetnameResult {

	/**
	 * 签到状态,-1=签到功能未启用（无法撤销上次签到状态); 0=已经随机奖励; 1=签到成功
	 */
	@JsonProperty
	private Integer SignStatus;

	/**
	 * 签到用户信息
	 */
	@JsonProperty
	private SignUserInfo UserInfo;

	/**
	 * 签到策略
	 */
	@JsonProperty
	private SignStrategy SignStrategy;

	/**
	 * 签到信息
	 */
	@JsonProperty
	private List<UserSignInfo> UserSignInfo;

	public List<UserSignInfo> getUserSignInfo() {
		return UserSignInfo;
	}

	public void setUserSignInfo(List<UserSignInfo> userSignInfo) {
		this.UserSignInfo = userSignInfo;
	}

	public SignUserInfo getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(SignUserInfo userInfo) {
		this.UserInfo = userInfo;
	}

	public SignStrategy getSignStrategy() {
		return SignStrategy;
	}

	public void setSignStrategy(SignStrategy signStrategy) {
		this.SignStrategy = signStrategy;
	}

	/**
	 * Returns -1, 0 or 1 as documented on the field, or null if the response omitted it.
	 */
	public Integer getSignStatus() {
		return SignStatus;
	}

	public void setSignStatus(Integer signStatus) {
		this.SignStatus = signStatus;
	}
}
