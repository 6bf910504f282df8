/*
 * Plain bean for the user data handed to the game after login. The fields include app and channel
 * keys, device data, openid, token, verify URL, signature, signing key index r, and profile data.
 * Setters store values without checks. Every String starts as null, and r starts as 0. An unset r
 * therefore cannot be told apart from index 0, so whoever assembles and signs the object must set
 * r and sign together. Nothing here computes or verifies the signature.
 */
package com.zalrezo.pay.model;

/**
 * 登录成功后交给游戏的用户信息（LoginPresenter 组装并签名）
 */
public class UserInfo {

	private String appid;

	private String channelKey;

	private String devicetype;

	private String imei;

	private String openid;

	/**
	 * 签名所用密钥的下标
	 */
	private int r;

	private String tag;

	private String tagid;

	private String token;

	private String version;

	/**
	 * 验证地址
	 */
	private String verifyurl;

	/**
	 * 签名
	 */
	private String sign;

	private String username;

	private String userid;

	/**
	 * 头像地址
	 */
	private String iconurl;

	private String description;

	/**
	 * Getters and setters map one-to-one to the fields and keep the references they are given.
	 */
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public int getR() {
		return r;
	}

	/**
	 * No range check; the value must match the key actually used to produce sign.
	 */
	public void setR(int r) {
		this.r = r;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVerifyurl() {
		return verifyurl;
	}

	public void setVerifyurl(String verifyurl) {
		this.verifyurl = verifyurl;
	}

	/**
	 * Holds the signature text as set; changing any signed field afterwards leaves it stale.
	 */
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
