/*
 * Records which game messages have been read, in the SharedPreferences file "KPGAMEMSG", through a
 * singleton created on first use. Keys join sdkId and gameId with "_". The deprecated methods mark
 * single messages as read by whether a key exists. The newer pair keeps one timestamp string per
 * sdkId and gameId.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对消息的处理，即已读消息的处理
 * 已读消息存储方式为SharedPreferences
 *
 */

public class GameMsgHelper {
	protected SharedPreferences mSettings;
	/**
	 * One editor is shared by every setter, and each put is committed synchronously.
	 */
	protected SharedPreferences.Editor mEditor;
	private static GameMsgHelper mInstance = null;
	public static final String SettingFile = "KPGAMEMSG";
	
	private GameMsgHelper(Context context) {
		mSettings = context.getSharedPreferences(GameMsgHelper.SettingFile, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}
	
	public static GameMsgHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (GameMsgHelper.class) {
				if (mInstance == null) {
					// Double-checked creation that keeps the application context, not the context
					// that was passed in.
					mInstance = new GameMsgHelper(context.getApplicationContext());	
				}
			}
		}
		
		return mInstance;
	}
	/**
	 *@deprecated 改为以时间戳来判断是否阅读过，见 setMsgTimeStamp
	 */
	@Deprecated
	public boolean hasRead(String sdkId, String gameId, String msgId) {
		// A message counts as read when its key exists; setRead stores an empty string as the
		// value.
		return mSettings.contains(sdkId+"_"+gameId+"_"+msgId);
	}
	
	@Deprecated
	public void setRead(String sdkId, String gameId, String msgId) {
		mEditor.putString(sdkId+"_"+gameId+"_"+msgId, "");
		mEditor.commit();
	}
	/**
	 * 以 sdkId_gameId_timestamp 为键存到SharedPrefences，通过 getMsgTimeStame 读取
	 * @param sdkId
	 * @param gameId
	 * @param msg 要存储的值
	 */
	public void setMsgTimeStamp(String sdkId, String gameId, String msg) {
		// For example, sdkId "1" and gameId "2" give the key "1_2_timestamp". A new call
		// overwrites the earlier value.
		mEditor.putString(sdkId+"_"+gameId+"_timestamp", msg);
		mEditor.commit();
	}
	
	public String getMsgTimeStame(String sdkId, String gameId) {
		// Returns null when no timestamp has been stored for that pair.
		return mSettings.getString(sdkId+"_"+gameId+"_timestamp", null);
	}
}
