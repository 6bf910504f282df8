/*
 * Combines three parts of one response that Jackson 1.x binds: the user's VIP state, a growth
 * image path, and the list of VipPTypeListResult entries. PTypeList is declared as a concrete
 * ArrayList, and the getter and setter pass that type. If the key is missing, the list stays null
 * rather than empty.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPrivilegeTypeResult {

	@JsonProperty
	private String GrowthImgPath;

	@JsonProperty
	private VipUserInfoResult UserInfo;

	@JsonProperty
	private ArrayList<VipPTypeListResult> PTypeList;

	public String getGrowthImgPath() {
		return GrowthImgPath;
	}

	public void setGrowthImgPath(String growthImgPath) {
		GrowthImgPath = growthImgPath;
	}

	public VipUserInfoResult getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(VipUserInfoResult userInfo) {
		UserInfo = userInfo;
	}

	public ArrayList<VipPTypeListResult> getPTypeList() {
		return PTypeList;
	}

	public void setPTypeList(ArrayList<VipPTypeListResult> PTypeList) {
		this.PTypeList = PTypeList;
	}

}
