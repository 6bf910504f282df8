/*
 * Holds a user's sign-in tallies: consecutive days, total days, and the points and coins added so
 * far, each a nullable Integer.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 签到信息
 * 
 */
public class UserSignInfo {
	/**
	 * 连续的完成天数
	 */
	@JsonProperty
	private Integer CompleteDay;

	/**
	 * 总计完成天数
	 */
	@JsonProperty
	private Integer Complete;
	/**
	 * 累计增加的积分
	 */
	@JsonProperty
	private Integer Integral;
	/**
	 * 累计增加的币
	 */
	@JsonProperty
	private Integer ICO;

	/**
	 * Consecutive count, distinct from getComplete, which is the overall total; for example 3
	 * consecutive days can sit beside 10 in total.
	 */
	public Integer getCompleteDay() {
		return CompleteDay;
	}

	public void setCompleteDay(Integer completeDay) {
		this.CompleteDay = completeDay;
	}

	public Integer getComplete() {
		return Complete;
	}

	public void setComplete(Integer complete) {
		this.Complete = complete;
	}

	public Integer getIntegral() {
		return Integral;
	}

	public void setIntegral(Integer integral) {
		this.Integral = integral;
	}

	/**
	 * Returns the accumulated coin count, bound under the JSON name ICO.
	 */
	public Integer getICO() {
		return ICO;
	}

	public void setICO(Integer iCO) {
		ICO = iCO;
	}

	@Override
	public String toString() {
		return "UserSignInfo{" +
				"CompleteDay=" + CompleteDay +
				", Complete=" + Complete +
				", Integral=" + Integral +
				", ICO=" + ICO +
				'}';
	}
}
