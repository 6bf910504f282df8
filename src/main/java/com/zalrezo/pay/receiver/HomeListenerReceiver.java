/*
 * Reacts to the broadcast sent when system dialogs close. When the reason is the home key or
 * recent apps, it clears the floating windows through FloatWindowManager. getInstance creates the
 * one shared instance on first call, and getHomeListenerReceiver only returns it.
 */
package com.zalrezo.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.pay.manager.FloatWindowManager;

/**
 * 监听 Home 键（系统发出的关闭系统对话框广播）。悬浮球是系统级悬浮窗，离开游戏时移除，
 * 回到游戏后由 showSdkFloatWindow 按原状态重新显示。
 */
public class HomeListenerReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private static HomeListenerReceiver instance;

	/** 已注册的实例，尚未创建时为 null */
	public static HomeListenerReceiver getHomeListenerReceiver() {
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized HomeListenerReceiver getInstance() {
		if (instance == null) {
			instance = new HomeListenerReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		// Other reasons leave the floating windows as they are, and so does a null reason.
		if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
			FloatWindowManager.getInstance().clear();
		}
	}
}
