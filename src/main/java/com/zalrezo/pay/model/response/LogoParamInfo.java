/*
 * Bean for a floating ball tip: title, action title, action data, action type, new-badge flag,
 * daily count and display seconds. It is filled field by field, and unset numbers stay 0 and the
 * flag stays false.
 */
package com.zalrezo.pay.model.response;

/**
 * 悬浮球提示参数（LogoParamTask、VoucherMsgTask 从解密后的 data 中逐项读取）
 */
public class LogoParamInfo {

	/**
	 * 提示标题
	 */
	private String title;

	/**
	 * 动作标题
	 */
	private String actiontitle;

	/**
	 * 动作数据
	 */
	private String actiondata;

	/**
	 * 动作类型
	 */
	private String actiontype;

	/**
	 * 是否显示新标记
	 */
	private boolean shownew;

	/**
	 * 每天最多提示次数
	 */
	private int count;

	/**
	 * 提示显示秒数
	 */
	private int time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActiontitle() {
		return actiontitle;
	}

	public void setActiontitle(String actiontitle) {
		this.actiontitle = actiontitle;
	}

	public String getActiondata() {
		return actiondata;
	}

	public void setActiondata(String actiondata) {
		this.actiondata = actiondata;
	}

	/**
	 * A numeric string; LogoActionHandler.handleAction trims and parses it, and ignores values
	 * that are not numbers.
	 */
	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public boolean isShownew() {
		return shownew;
	}

	public void setShownew(boolean shownew) {
		this.shownew = shownew;
	}

	/**
	 * A daily maximum; 0 when not set.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Measured in seconds, so 5 means five seconds on screen.
	 */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

}
