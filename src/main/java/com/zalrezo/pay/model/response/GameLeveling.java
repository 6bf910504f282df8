/*
 * Holds the leveling contact; the class has a getter but no setter.
 */
package com.zalrezo.pay.model.response;

/**
 * 寻找代练特权，字段名即键名
 */
public class GameLeveling {

	/**
	 * 代练客服QQ
	 */
	private String QQ;

	public String getQQ() {
		return QQ;
	}

}
