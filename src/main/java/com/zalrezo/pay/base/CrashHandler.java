/*
 * Logs every uncaught exception and saves it to a file before passing it on. init keeps the
 * handler that was installed before and installs this single instance in its place. On a crash,
 * the report is built from the time, thread, package, SDK version, device model, OS version and
 * stack trace. It is written to the log and to crash-<time>.log in the Crash folder under the
 * app's files directory. The exception then goes to the earlier handler. A failure while saving is
 * only logged and never stops that hand-off.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.Build;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃处理：把未捕获的异常写入应用files目录下的Crash文件夹，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context mContext;

	/**
	 * 初始化之前的处理器，记录崩溃后交给它
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	/**
	 * Synchronized, so concurrent first calls still create just one handler.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context, so the handler holds no activity.
		mContext = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复初始化时不把自己当成原来的处理器
		if (current != this) {
			// The earlier handler may be null. A crash is then only recorded and nothing else is
			// done here.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Without init, mContext is null and this throws. That failure is caught and logged,
			// and the exception is still forwarded.
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			LogUtil.e("保存崩溃信息失败：" + e.getMessage());
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 把崩溃信息写入文件
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		// The time is formatted to the second and also names the file. Two crashes within one
		// second write the same file, and the second overwrites the first.
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		printWriter.println("time=" + time);
		printWriter.println("thread=" + thread.getName());
		printWriter.println("package=" + mContext.getPackageName());
		printWriter.println("sdkVersion=" + PayConstants.JAR_VERSION);
		printWriter.println("model=" + Build.MODEL);
		printWriter.println("osVersion=" + Build.VERSION.RELEASE);
		ex.printStackTrace(printWriter);
		printWriter.close();
		LogUtil.e(writer.toString());

		File dir = new File(mContext.getFilesDir(), PayConstants.KP_CRASH_PATH);
		if (!dir.exists()) {
			// The result of mkdirs is not checked. If the folder is missing, opening the file
			// below fails, and that failure is caught in uncaughtException.
			dir.mkdirs();
		}
		File file = new File(dir, "crash-" + time + ".log");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(writer.toString().getBytes("UTF-8"));
		} finally {
			// Closes the file even when the write fails.
			out.close();
		}
	}
}
