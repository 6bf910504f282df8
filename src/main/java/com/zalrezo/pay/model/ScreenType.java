package com.zalrezo.pay.model;

/**
 * 横竖屏类型，与 SDKConfigInfo.getScreenType() 的取值对应；未设置的 0 不是合法值
 */
public class ScreenType {
	// 横屏
	public static final int SCREEN_LAND = 1;
	// 竖屏
	public static final int SCREEN_PORT = 2;
}
