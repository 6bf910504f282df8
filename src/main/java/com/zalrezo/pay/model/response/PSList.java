/*
 * Holds one customized product entry with the same fields as CustomBean plus a description. All
 * are package-private strings with plain accessors and no annotations.
 */
package com.zalrezo.pay.model.response;

public class PSList {

	/**
	 * 定制商品ID
	 */
	String ESQID;
	/**
	 * 定制商品图片
	 */
	String ESQImg;
	/**
	 * 定制商品名称
	 */
	String ESQName;
	/**
	 * 定制商品描述
	 */
	String ESQDesc;
	/**
	 * checked
	 */
	String Checked;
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
	
	public String getESQDesc() {
		return ESQDesc;
	}
	public void setESQDesc(String eSQDesc) {
		ESQDesc = eSQDesc;
	}
	/**
	 * Checked is a string here, not a boolean, so callers compare its text.
	 */
	public String getChecked() {
		return Checked;
	}
	public void setChecked(String checked) {
		Checked = checked;
	}
	
	
	
}
