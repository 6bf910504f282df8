/*
 * Thin wrappers around android.util.Log with a fixed default tag. Each message passes through
 * String.valueOf, so null logs as null. d falls back to the default tag when the given one is null
 * or empty, and out writes to standard output instead.
 */
package com.zalrezo.pay.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	private static final String TAG = "KaopuLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/**
	 * 输出到控制台
	 */
	public static void out(String msg) {
		System.out.println(TAG + ": " + msg);
	}
}
