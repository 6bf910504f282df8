/*
 * Holds one type entry that Jackson 1.x binds from a response, reading ID, PTypeName and PTypeImg
 * from keys named like the fields. It also holds two flags, loaded and Selected, which have no
 * annotation and start false. VipPrivilegeTypeResult keeps a list of these, and
 * VipPrivilegeListResult keeps one as PTypeInfo.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPTypeListResult {

	@JsonProperty
	private String ID;
	@JsonProperty
	private String PTypeName;
	@JsonProperty
	private String PTypeImg;
	/**
	 * 是否是loacal list，在本地添加完
	 */
	private boolean loaded = false;

	/**
	 * 是否被选中
	 */
	private boolean Selected = false;

	public String getPTypeImg() {
		return PTypeImg;
	}

	public void setPTypeImg(String PTypeImg) {
		this.PTypeImg = PTypeImg;
	}

	public String getPTypeName() {
		return PTypeName;
	}

	public void setPTypeName(String PTypeName) {
		this.PTypeName = PTypeName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public boolean isSelected() {
		return Selected;
	}

	/**
	 * The lowercase parameter is stored in the capitalized Selected field, so no this prefix is
	 * needed.
	 */
	public void setSelected(boolean selected) {
		Selected = selected;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Prints all five fields, including both flags.
	 */
	@Override
	public String toString() {
		return "VipPTypeListResult{" +
				"ID='" + ID + '\'' +
				", PTypeName='" + PTypeName + '\'' +
				", PTypeImg='" + PTypeImg + '\'' +
				", loaded=" + loaded +
				", Selected=" + Selected +
				'}';
	}
}
