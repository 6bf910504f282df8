/*
 * Lazily created singleton over the "KPStatusHelper" preferences file, with typed load and save
 * helpers for strings, booleans, ints and longs. Every write goes through one shared editor and
 * commits synchronously, so the value is on disk when the save call returns.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StatusHelper
{
	protected SharedPreferences mSettings;
	protected SharedPreferences.Editor mEditor;
	public static final String SettingFile = "KPStatusHelper";
	public static final String PAY_INTERFACE_STATUS = "pay_interface_status";
	private static StatusHelper mInstance = null;

	private StatusHelper(Context context)
	{
		mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	/**
	 * The application context is stored rather than the caller's, so the singleton does not keep a
	 * passed Activity alive.
	 */
	public static StatusHelper getInstance(Context context)
	{
		if (mInstance == null) {
			synchronized (KPAppSetting.class) {
				if (mInstance == null)
					mInstance = new StatusHelper(context.getApplicationContext());
			}
		}
		return mInstance;
	}

	public boolean contains(String key)
	{
		return mSettings.contains(key);
	}

	/**
	 * Returns an empty string when the key is absent.
	 */
	public String loadKey(String key)
	{
		if (TextUtils.isEmpty(mSettings.getString(key, ""))) {
		}
		return mSettings.getString(key, "");
	}

	public void saveKey(String key, String value)
	{
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public void removeKey(String key)
	{
		mEditor.remove(key);
		mEditor.commit();
	}

	/**
	 * Removes every key in the file, PAY_INTERFACE_STATUS included.
	 */
	public void clearkeys()
	{
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * The typed loaders return the supplied default for a missing key. A key stored under another
	 * type makes SharedPreferences throw ClassCastException.
	 */
	public boolean loadBooleanKey(String key, boolean isdefault)
	{
		return mSettings.getBoolean(key, isdefault);
	}

	public void saveBooleanKey(String key, boolean value)
	{
		this.mEditor.putBoolean(key, value);
		this.mEditor.commit();
	}

	public int loadIntKey(String key, int isdefault)
	{
		return mSettings.getInt(key, isdefault);
	}

	public void saveIntKey(String key, int value)
	{
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public long loadLongKey(String key, long isdefault)
	{
		return mSettings.getLong(key, isdefault);
	}

	public void saveLongKey(String key, long value)
	{
		mEditor.putLong(key, value);
		mEditor.commit();
	}
}
