/*
 * Groups a page descriptor, user info and a list of PrivilegeResult entries in package-private
 * fields. With no annotations, any binding goes through the public accessors, and the list starts
 * null rather than empty.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

public class PrivilegeListSetResult {
	 VipPages Pages;
	 VipUserInfoResult UserInfo;// 用户信息
	 ArrayList<PrivilegeResult> PrivilegeList;//列表
	public ArrayList<PrivilegeResult> getPrivilegeList() {
		return PrivilegeList;
	}
	public void setPrivilegeList(ArrayList<PrivilegeResult> privilegeList) {
		PrivilegeList = privilegeList;
	}
	public VipUserInfoResult getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(VipUserInfoResult userInfo) {
		UserInfo = userInfo;
	}
	public VipPages getPages() {
		return Pages;
	}
	public void setPages(VipPages pages) {
		Pages = pages;
	}
	

}
