/*
 * Registration result filled field by field: result code, description, username, user id and code.
 * resultcode defaults to 0, and only 1 means success, so an unfilled object reads as failed.
 */
package com.zalrezo.pay.model.response;

/**
 * 注册结果（RegisterTask 从解密后的 data 中逐项读取）
 */
public class RegisterResult {

	/**
	 * 结果码，1为成功
	 */
	private int resultcode;

	/**
	 * 结果描述
	 */
	private String description;

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 用户ID
	 */
	private String userid;

	/**
	 * 验证码
	 */
	private String code;

	/**
	 * Any value other than 1 is a failure.
	 */
	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
