/*
 * Reacts to screen broadcasts for the activity passed to the constructor. On unlock
 * (ACTION_USER_PRESENT) it shows a toast and calls FloatWindowManager.showIfNeeded with that
 * activity; on screen off it shows a toast and calls the manager's clear. The activity is held for
 * the receiver's lifetime and is used as the toast context.
 */
package com.zalrezo.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.pay.manager.FloatWindowManager;
import com.kaopu.supersdk.utils.ToastUtil;

/**
 * 监听屏幕解锁与关闭的广播，需传入所在的Activity
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    private Activity activity = null;

    public ScreenBroadcastReceiver(Activity activity) {
    	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
        	ToastUtil.showToast("开启屏幕", activity);
            FloatWindowManager.getInstance().showIfNeeded(activity);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ToastUtil.showToast("关闭屏幕", activity);
            FloatWindowManager.getInstance().clear();
        } else {
            // Any other action only shows a toast, whose text assumes it is screen-on.
            ToastUtil.showToast("SCREEN_ON", activity);
        }
    }
}
