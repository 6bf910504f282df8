/*
 * Holds one payment order: amount in yuan as a double, order id, game, server, role and a PayType
 * code. It is Serializable so it can travel in an Intent. Getters and setters store values as
 * given, with no validation.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/**
 * 支付订单实体类，放在Intent中传递，所以可序列化
 */
public class PayOrder implements Serializable {

	/**
	 * 金额（元）
	 */
	private double amount;

	/**
	 * 游戏订单号
	 */
	private String orderid;

	/**
	 * 游戏名称
	 */
	private String gamename;

	/**
	 * 区服
	 */
	private String gameserver;

	/**
	 * 角色名
	 */
	private String rolename;

	/**
	 * 支付方式，见PayType
	 */
	private String paytype;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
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

	public String getPaytype() {
		return paytype;
	}

	/**
	 * Expects one of the PayType string codes, for example "1" for Alipay.
	 */
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

}
