/*
 * One payment-record row holding a time, an amount, a status code, a server and a role, plus a
 * list of PayTypeResult entries. The annotations mark five fields for Jackson. The pay field has
 * none and is bound only through getPay and setPay.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayRecardResult {
	/**
	 * The annotation comes before the doc comment but still applies to rtime, because a comment
	 * between them does not change what Java attaches the annotation to.
	 */
	@JsonProperty
	/**
	 * 充值时间
	 */
	private String rtime;
	/**
	 * 累计充值金额
	 */
	@JsonProperty
	private double amount;
	@JsonProperty
	/**
	 * 充值状态
	 */
	private int rtype;
	/**
	 * 区服
	 */
	@JsonProperty
	private String gameserver;
	/**
	 * 角色
	 */
	@JsonProperty
	private String rolename;

	private ArrayList<PayTypeResult> pay;

	public String getRtime() {
		return rtime;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getRtype() {
		return rtype;
	}

	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	public String getGameserver() {
		return gameserver;
	}

	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public ArrayList<PayTypeResult> getPay() {
		return pay;
	}

	public void setPay(ArrayList<PayTypeResult> pay) {
		this.pay = pay;
	}
}
