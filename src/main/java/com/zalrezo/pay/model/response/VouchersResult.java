/*
 * Holds one voucher record that Jackson 1.x binds, and VouchersResultWrapper collects these in
 * rdata. Most values stay strings exactly as sent. allowcount and vouchertype are ints, which read
 * 0 when the key is absent. The selectstatus flag has no annotation and starts false. Every field
 * is a String, int or boolean, so Java serialization carries the selection state along with the
 * data.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class VouchersResult implements Serializable{

	@JsonProperty
	private String vcode;
	/**
	 * Jackson binds this key exactly as spelled, vstauts, so renaming the field and its accessors
	 * changes the key it expects.
	 */
	@JsonProperty
	private String vstauts;
	/**
	 * gettime, usetime and timeout are kept as raw strings, and this class does no date parsing.
	 */
	@JsonProperty
	private String gettime;
	@JsonProperty
	private String usetime;
	@JsonProperty
	private String timeout;
	@JsonProperty
	private String price;
	@JsonProperty
	private String gameid;
	@JsonProperty
	private String residual;
	/**
	 * This is a primitive int, so a missing key leaves 0, the same as a sent 0.
	 */
	@JsonProperty
	private int allowcount;
	@JsonProperty
	private int vouchertype;
	@JsonProperty
	private String mostdiscount;
	@JsonProperty
	private String singlepurchase;

	public int getVouchertype() {
		return vouchertype;
	}

	public void setVouchertype(int vouchertype) {
		this.vouchertype = vouchertype;
	}

	public String getMostdiscount() {
		return mostdiscount;
	}

	public void setMostdiscount(String mostdiscount) {
		this.mostdiscount = mostdiscount;
	}

	public String getSinglepurchase() {
		return singlepurchase;
	}

	public void setSinglepurchase(String singlepurchase) {
		this.singlepurchase = singlepurchase;
	}

	public String getResidual() {
		return residual;
	}

	public void setResidual(String residual) {
		this.residual = residual;
	}

	public String getVcode() {
		return vcode;
	}

	public boolean isSelectstatus() {
		return selectstatus;
	}

	public void setSelectstatus(boolean selectstatus) {
		this.selectstatus = selectstatus;
	}

	/**
	 * The field is declared after its accessors, which Java allows. Its false initializer runs on
	 * every construction, before any setter can change it.
	 */
	private boolean selectstatus=false;

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getVstauts() {
		return vstauts;
	}

	public void setVstauts(String vstauts) {
		this.vstauts = vstauts;
	}

	public String getGettime() {
		return gettime;
	}

	public void setGettime(String gettime) {
		this.gettime = gettime;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public int getAllowcount() {
		return allowcount;
	}

	public void setAllowcount(int allowcount) {
		this.allowcount = allowcount;
	}

	/**
	 * Lists every field, including the local selectstatus flag.
	 */
	@Override
	public String toString() {
		return "VouchersResult{" +
				"vcode='" + vcode + '\'' +
				", vstauts='" + vstauts + '\'' +
				", gettime='" + gettime + '\'' +
				", usetime='" + usetime + '\'' +
				", timeout='" + timeout + '\'' +
				", price='" + price + '\'' +
				", gameid='" + gameid + '\'' +
				", residual='" + residual + '\'' +
				", allowcount=" + allowcount +
				", vouchertype=" + vouchertype +
				", mostdiscount='" + mostdiscount + '\'' +
				", singlepurchase='" + singlepurchase + '\'' +
				", selectstatus=" + selectstatus +
				'}';
	}
}
