/*
 * Groups one response, which Jackson 1.x binds from keys named like the fields: the type header as
 * PTypeInfo, a list of PrivilegeResult entries, and VipPages paging data.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPrivilegeListResult {

	@JsonProperty
	private VipPTypeListResult PTypeInfo;

	@JsonProperty
	private List<PrivilegeResult> PrivilegeList;
	@JsonProperty
	private VipPages Pages;

	public VipPTypeListResult getPTypeInfo() {
		return PTypeInfo;
	}

	public void setPTypeInfo(VipPTypeListResult PTypeInfo) {
		this.PTypeInfo = PTypeInfo;
	}

	public List<PrivilegeResult> getPrivilegeList() {
		return PrivilegeList;
	}

	public void setPrivilegeList(List<PrivilegeResult> privilegeList) {
		PrivilegeList = privilegeList;
	}

}
