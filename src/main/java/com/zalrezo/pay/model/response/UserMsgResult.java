/*
 * Official message: game message keys plus mstatus, which is 0 and so unread by default.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条官方消息，键与 UserGameMsgResult 相同，另有阅读状态
 */
public class UserMsgResult extends UserGameMsgResult {

	/**
	 * 阅读状态：0 未读，1 已读
	 */
	@JsonProperty
	private int mstatus;

	public int getMstatus() {
		return mstatus;
	}

	public void setMstatus(int mstatus) {
		this.mstatus = mstatus;
	}

}
