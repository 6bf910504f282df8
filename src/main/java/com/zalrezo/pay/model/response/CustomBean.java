/*
 * Data holder for one customized product entry: ID, image, name and a Checked value, all strings.
 * It has no annotations, so any mapping goes through the getters and setters.
 */
package com.zalrezo.pay.model.response;

public class CustomBean {
	/**
	 * 定制商品ID
	 */
	private String ESQID;
	/**
	 * 定制商品图片
	 */
	private String ESQImg;
	/**
	 * 定制商品名称
	 */
	private String ESQName;
	/**
	 * Checked
	 */
	private String Checked;

	public String getESQID() {
		return ESQID;
	}

	public void setESQID(String eSQID) {
		ESQID = eSQID;
	}

	public String getESQImg() {
		return ESQImg;
	}

	public void setESQImg(String eSQImg) {
		ESQImg = eSQImg;
	}

	public String getESQName() {
		return ESQName;
	}

	public void setESQName(String eSQName) {
		ESQName = eSQName;
	}

	public String getChecked() {
		return Checked;
	}

	public void setChecked(String checked) {
		Checked = checked;
	}

}
