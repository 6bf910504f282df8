package com.zalrezo.pay.constants;

/**
 * 整个SDK的调试开关
 */
public class SwitchConstants {

	// 编译，假如这里是DEBUG，则编译的是测试包
	public static final boolean SOURCE_DEBUG = false;

	// 打印LOG开关
	public static final boolean LOG_DEBUG = false;

	// 超级控制检测
	public static final boolean SUPER_CHECK_DEBUG = true;

	// 图片加载日志开关
	public static final boolean IMAGELOAD_LOG_DEBUG = false;

	// 打开走测试服务器环境
	public final static boolean SERVER_DEBUG = false;

	// 配置动态的url地址
	public static final boolean GET_URL_FOR_SELF = false;
}
