/*
 * Recommend switch; int defaults to 0, which reads as closed.
 */
package com.zalrezo.pay.model.response;

/**
 * 游戏推荐特权，字段名即键名
 */
public class GameRecommend {

	/**
	 * 开关：1 打开
	 */
	private int IsOpen;

	public int getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}

}
