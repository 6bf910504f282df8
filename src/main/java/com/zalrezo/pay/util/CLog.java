/*
 * Logging helpers that write to the Android log. d and pState also append to a log file through
 * FileUtil; pState logs at info level and prefixes its file entry with [state].
 */
package com.zalrezo.pay.util;

import android.util.Log;

/**
 * 带标签的日志，d 与 pState 同时写入日志文件（FileUtil.writeCharToLogFile），dNoFile 只输出不写文件
 */
public class CLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		FileUtil.writeCharToLogFile(tag, msg);
	}

	public static void dNoFile(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * 记录状态变化
	 */
	public static void pState(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		FileUtil.writeCharToLogFile(tag, "[state]" + msg);
	}
}
