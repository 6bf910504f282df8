/*
 * Bean for a recommended app's install package: MD5, download URL, package name, launch activity,
 * name, icon, title and description lines. Values are filled field by field by a loader, and
 * setters accept anything, including null.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

/**
 * 推荐应用的安装包信息（ApkInfoLoader 从解密后的 data 与其 extend 中逐项读取）
 */
public class APKResultInfo {

	/**
	 * 安装包MD5
	 */
	private String md5;

	/**
	 * 下载地址
	 */
	private String url;

	/**
	 * 包名
	 */
	private String packname;

	/**
	 * 启动的Activity
	 */
	private String activity;

	/**
	 * 应用名称
	 */
	private String appname;

	/**
	 * 应用图标地址
	 */
	private String appicon;

	/**
	 * 标题
	 */
	private String tilte;

	/**
	 * 描述，每项一行
	 */
	private List<String> desc;

	public String getMd5() {
		return md5;
	}

	/**
	 * No format check; any string is stored.
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppicon() {
		return appicon;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	/**
	 * Accessor names keep the field's spelling tilte.
	 */
	public String getTilte() {
		return tilte;
	}

	public void setTilte(String tilte) {
		this.tilte = tilte;
	}

	/**
	 * Returns the stored list itself, so changes through it affect this object.
	 */
	public List<String> getDesc() {
		return desc;
	}

	/**
	 * Keeps the caller's list reference; it is not copied.
	 */
	public void setDesc(List<String> desc) {
		this.desc = desc;
	}

}
