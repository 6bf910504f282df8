/*
 * Holds the sign-in information response: the status, current balances and reward settings in
 * SignUserInfo, the sign-in window in SignStrategy, and the tallies in a list of UserSignInfo.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 签到信息返回
 * 
 */
public class UCSignInfoResult {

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

	/**
	 * Returns the list as bound, which is null if the response lacked it, so callers check before
	 * iterating.
	 */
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
	 * Values follow the field comment: -1 sign-in disabled, 0 already rewarded, 1 signed in.
	 */
	public Integer getSignStatus() {
		return SignStatus;
	}

	public void setSignStatus(Integer signStatus) {
		this.SignStatus = signStatus;
	}
}
