/*
 * Holds a user's profile as returned by the user info interface: identity, contact details,
 * balances, personal data and address, plus a nested VipInfo and a list of PrivilegeResult
 * entries. Most scalar values, including the numeric balances Integral and Coin, are strings,
 * while IsMaxLevel is a nullable Integer. The address fields are empty when the user has none.
 * toString prints every field, nesting the text of VipInfo and of each privilege.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户信息返回
 * 
 */
public class UCUserInfoResult {

	/** 用户id */
	@JsonProperty
	private String Ucid;

	/** 用户账号 */
	@JsonProperty
	private String UserName;

	/** 绑定手机号 */
	@JsonProperty
	private String Tel;

	/** 绑定邮箱 */
	@JsonProperty
	private String Email;

	/** 积分 */
	@JsonProperty
	private String Integral;

	/** 元宝(币) */
	@JsonProperty
	private String Coin;

	/** 昵称 */
	@JsonProperty
	private String CNName;

	/** 性别 0=男 1=女 */
	@JsonProperty
	private String Sex;

	/** 是否是最高等级 */
	@JsonProperty
	private Integer IsMaxLevel;
	/** 生日 */
	@JsonProperty
	private String Birthday;

	/** 身份证号 */
	@JsonProperty
	private String IDCard;

	/** 地址省份，无为空 */
	@JsonProperty
	private String AddressPro;
	/** 地址城市，无为空 */
	@JsonProperty
	private String AddressCity;
	/** 详细地址，无为空 */
	@JsonProperty
	private String Address;
	/**
	 * VIP信息
	 */
	@JsonProperty
	private VipInfo VipInfo;
	/**
	 * 逍遥特权
	 */
	@JsonProperty
	private ArrayList<PrivilegeResult> PrivilegeList;

	public String getUcid() {
		return Ucid;
	}

	public void setUcid(String ucid) {
		this.Ucid = ucid;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		this.Tel = tel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	/**
	 * Returns the points balance as text; parse it before comparing or adding, and expect null if
	 * the response omitted it.
	 */
	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		this.Integral = integral;
	}

	/**
	 * Like getIntegral, the coin balance is a string, not a number, so parse it before any
	 * arithmetic.
	 */
	public String getCoin() {
		return Coin;
	}

	public void setCoin(String coin) {
		this.Coin = coin;
	}

	public String getCNName() {
		return CNName;
	}

	public void setCNName(String cNName) {
		this.CNName = cNName;
	}

	/**
	 * Returns "0" for male and "1" for female per the field comment; any other string passes
	 * through unchanged.
	 */
	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	/**
	 * Holds the same kind of flag as VipInfo's IsMaxLevel, but the two are bound from separate
	 * JSON fields and nothing here keeps them in step.
	 */
	public Integer getIsMaxLevel() {
		return IsMaxLevel;
	}

	public void setIsMaxLevel(Integer isMaxLevel) {
		IsMaxLevel = isMaxLevel;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getAddressPro() {
		return AddressPro;
	}

	public void setAddressPro(String addressPro) {
		this.AddressPro = addressPro;
	}

	public String getAddressCity() {
		return AddressCity;
	}

	public void setAddressCity(String addressCity) {
		this.AddressCity = addressCity;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public VipInfo getVipInfo() {
		return VipInfo;
	}

	public void setVipInfo(VipInfo vipInfo) {
		VipInfo = vipInfo;
	}

	/**
	 * Exposes the bound ArrayList itself, so changes a caller makes to it show in this object.
	 */
	public ArrayList<PrivilegeResult> getPrivilegeList() {
		return PrivilegeList;
	}

	public void setPrivilegeList(ArrayList<PrivilegeResult> privilegeList) {
		PrivilegeList = privilegeList;
	}

	@Override
	public String toString() {
		// Includes every field in declaration order; VipInfo and the list entries are rendered
		// through their own toString methods.
		return "UCUserInfoResult{" +
				"Ucid='" + Ucid + '\'' +
				", UserName='" + UserName + '\'' +
				", Tel='" + Tel + '\'' +
				", Email='" + Email + '\'' +
				", Integral='" + Integral + '\'' +
				", Coin='" + Coin + '\'' +
				", CNName='" + CNName + '\'' +
				", Sex='" + Sex + '\'' +
				", IsMaxLevel=" + IsMaxLevel +
				", Birthday='" + Birthday + '\'' +
				", IDCard='" + IDCard + '\'' +
				", AddressPro='" + AddressPro + '\'' +
				", AddressCity='" + AddressCity + '\'' +
				", Address='" + Address + '\'' +
				", VipInfo=" + VipInfo +
				", PrivilegeList=" + PrivilegeList +
				'}';
	}
}
