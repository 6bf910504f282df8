/*
 * Login response user data, deserialized by Jackson into private fields through @JsonProperty.
 * Fields without setters change only through that deserialization. Four fields hold a locally
 * saved account: account, password, telLogin and lastLoginPackageArr. These travel in the same
 * object when it is written out and read back. The int and boolean fields default to 0 and false
 * when their keys are absent, and object fields such as vipinfo stay null.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录返回的用户信息；account、password、telLogin、lastLoginPackageArr 是本地保存账号时使用的
 */
public class LoginResult {

	/**
	 * 用户openid
	 */
	@JsonProperty
	private String openid;

	/**
	 * 登录令牌
	 */
	@JsonProperty
	private String accesstoken;

	/**
	 * 用户ID
	 */
	@JsonProperty
	private String userid;

	/**
	 * 用户名
	 */
	@JsonProperty
	private String username;

	/**
	 * 用户中心用户名
	 */
	@JsonProperty
	private String ucusername;

	/**
	 * 用户中心ID
	 */
	@JsonProperty
	private String ucuid;

	/**
	 * 邮箱
	 */
	@JsonProperty
	private String email;

	/**
	 * 手机号
	 */
	@JsonProperty
	private String tele;

	/**
	 * 头像地址
	 */
	@JsonProperty
	private String img;

	/**
	 * 描述
	 */
	@JsonProperty
	private String description;

	/**
	 * 验证地址
	 */
	@JsonProperty
	private String vurl;

	/**
	 * 验证参数
	 */
	@JsonProperty
	private String vdata;

	/**
	 * 是否需要防沉迷：1 需要
	 */
	@JsonProperty
	private int antiaddiction;

	/**
	 * 身份证号
	 */
	@JsonProperty
	private String idcard;

	/**
	 * 是否手机号登录：1 是
	 */
	@JsonProperty
	private String isTelLogin;

	/**
	 * 未读官方消息数
	 */
	@JsonProperty
	private int msgCount;

	/**
	 * VIP信息
	 */
	@JsonProperty
	private VipInfo vipinfo;

	/**
	 * 游戏ID
	 */
	@JsonProperty
	private String kpzsgameid;

	/**
	 * 保存的账号
	 */
	@JsonProperty
	private String account;

	/**
	 * 保存的密码（DES加密）
	 */
	@JsonProperty
	private String password;

	/**
	 * 保存的登录方式是否为手机号
	 */
	@JsonProperty
	private boolean telLogin;

	/**
	 * 登录过该账号的包名
	 */
	@JsonProperty
	private String lastLoginPackageArr;

	/**
	 * Accessors follow, with setters only for the fields that local code rewrites.
	 */
	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUcusername() {
		return ucusername;
	}

	public String getUcuid() {
		return ucuid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVurl() {
		return vurl;
	}

	public String getVdata() {
		return vdata;
	}

	/**
	 * A missing key leaves 0, which reads as not needing anti-addiction.
	 */
	public int getAntiaddiction() {
		return antiaddiction;
	}

	public String getIdcard() {
		return idcard;
	}

	/**
	 * Returns the server's string flag ("1" means phone login), which is separate from the saved
	 * boolean below.
	 */
	public String getIsTelLogin() {
		return isTelLogin;
	}

	/**
	 * Defaults to 0 unread messages when the key is absent.
	 */
	public int getMsgCount() {
		return msgCount;
	}

	/**
	 * Null when the response has no vipinfo.
	 */
	public VipInfo getVipinfo() {
		return vipinfo;
	}

	public String getKpzsgameid() {
		return kpzsgameid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the locally saved boolean, not the server's isTelLogin string.
	 */
	public boolean isTelLogin() {
		return telLogin;
	}

	public void setTelLogin(boolean telLogin) {
		this.telLogin = telLogin;
	}

	/**
	 * A single String, not an array; callers encode and decode its contents.
	 */
	public String getLastLoginPackageArr() {
		return lastLoginPackageArr;
	}

	public void setLastLoginPackageArr(String lastLoginPackageArr) {
		this.lastLoginPackageArr = lastLoginPackageArr;
	}

}
