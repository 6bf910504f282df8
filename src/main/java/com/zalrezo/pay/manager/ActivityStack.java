/*
 * Keeps one lazily created registry of activities keyed by string: callers register an activity
 * under a key, drop it by key, and can finish every registered activity that is not already
 * finishing and then empty the registry in one call.
 */
package com.zalrezo.pay.manager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Set;

/**
 * Activity栈
 */
public final class ActivityStack {

	private static ActivityStack instance = null;
	private HashMap<String, Activity> activities = null;

	/**
	 * 构造方法
	 */
	private ActivityStack() {
		activities = new HashMap<String, Activity>();
	}

	public synchronized static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 添加栈管理
	 */
	public Activity addActivity(String key, Activity act) {
		// Returns the activity previously stored under the key, or null; a duplicate key replaces
		// the old entry without finishing it.
		return activities.put(key, act);
	}

	public void finishAll() {
		Set<String> keys = activities.keySet();
		for (String key : keys) {
			Activity act = activities.get(key);
			if (null != act && !act.isFinishing()) {
				act.finish();
			}
		}
		// Clearing happens after the loop, because removing entries while iterating the key set
		// would fail.
		activities.clear();
	}

	/**
	 * 从栈中删除指定元素
	 */
	public void removeActivity(String key) {
		activities.remove(key);
	}

}
