/*
 * Bean for one advert: id, pid, name, image URL, click URL, HTML content, type and position. Every
 * field is a String filled item by item, and setters store values unchecked. The numeric-looking
 * fields stay text, so comparisons must be done on strings.
 */
package com.zalrezo.pay.model.response;

/**
 * 广告信息（AdvertTask 逐项读取）
 */
public class AdvertResult {

	/**
	 * 广告ID
	 */
	private String adid;

	private String pid;

	/**
	 * 广告名称
	 */
	private String adname;

	/**
	 * 广告图片地址
	 */
	private String adimg;

	/**
	 * 点击打开的地址
	 */
	private String adurl;

	/**
	 * 广告内容（html）
	 */
	private String adcontent;

	/**
	 * 广告类型：6 图片，7 文字
	 */
	private String adverttype;

	/**
	 * 显示位置
	 */
	private String position;

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAdname() {
		return adname;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getAdcontent() {
		return adcontent;
	}

	public void setAdcontent(String adcontent) {
		this.adcontent = adcontent;
	}

	public String getAdverttype() {
		return adverttype;
	}

	/**
	 * Type arrives as text, so compare with "6" for an image or "7" for text, not with int values.
	 */
	public void setAdverttype(String adverttype) {
		this.adverttype = adverttype;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
