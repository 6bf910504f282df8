/*
 * Counts user actions in the "KPSDKUserStats" preferences file, keyed by the decimal string of
 * each UserAct's integer value. For example, a BTN_FLOAT_GIFT click increments key "2".
 * getAllCount later reads all counters at once and can wipe them. saveUserAct's
 * read-increment-write and getAllCount's read-then-clear lock the same class monitor, so the two
 * never interleave.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 用户行为统计保存数据
 */
public class UserStatsParams
{
	protected SharedPreferences mSettings;
	protected SharedPreferences.Editor mEditor;
	private static UserStatsParams INSTANCE;
	public static final String SettingFile = "KPSDKUserStats";

	private UserStatsParams(Context context)
	{
		mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}

	public static UserStatsParams getUserStatsParams(Context context)
	{
		if (INSTANCE == null) {
			synchronized (UserStatsParams.class) {
				INSTANCE = new UserStatsParams(context);
			}
		}
		return INSTANCE;
	}

	/**
	 * 保存用户行为
	 */
	public void saveUserAct(UserAct useract)
	{
		// A null action is ignored without logging.
		if (useract == null) return;
		CLog.d("stat_user", "统计用户行为:" + useract);
		synchronized (UserStatsParams.class) {
			// A missing key reads as 0, so the first event of a kind stores 1 and the next stores
			// 2.
			int ret = loadKey(useract.getValue() + "");
			ret++;
			saveKey(useract.getValue() + "", ret);
		}
	}

	/**
	 * 保存首次启动
	 */
	public void saveFirstRun(Context context)
	{
		// FIRSTRUN is counted only when KPSDKParams.getFirstRun(false) returns true.
		if (KPSDKParams.getInstance(context).getFirstRun(false)) {
			saveUserAct(UserAct.FIRSTRUN);
		}
	}

	private int loadKey(String key)
	{
		return mSettings.getInt(key, 0);
	}

	private void saveKey(String key, int value)
	{
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	/**
	 * 获得所有用户行为,并选择是否删除本地数据
	 * @param resetSharedPreferences true为删除保存在本地的行为,否则false
	 * @return 用户行为
	 */
	public Map<String, String> getAllCount(boolean resetSharedPreferences)
	{
		synchronized (UserStatsParams.class) {
			Map<String, String> map = (Map<String, String>) mSettings.getAll();
			// Clearing happens inside the same lock as the read, so no increment from saveUserAct
			// can land between them and be wiped uncounted.
			if (resetSharedPreferences) {
				mEditor.clear();
				mEditor.commit();
			}
			return map;
		}
	}

	public enum UserAct
	{
		/**
		 * 用户点击帐户中心
		 */
		BTN_FLOAT_ACCOUNTCENTER(0),
		/**
		 * 用户点击活动
		 */
		BTN_FLOAT_ACT(1),
		/**
		 * 用户点击礼包
		 */
		BTN_FLOAT_GIFT(2),
		/**
		 * 用户点击VIP特权
		 */
		BTN_FLOAT_VIP(3),
		/**
		 * 手机号登陆
		 */
		BTN_LOGIN_USEPHONE(4),
		/**
		 * 用户帐号登陆
		 */
		BTN_LOGIN_USENAME(5),
		/**
		 * 用户手机注册
		 */
		BTN_REGIST_USEPHONE(6),
		/**
		 * 用户帐号注册
		 */
		BTN_REGIST_USENAME(7),
		/**
		 * 首次安装
		 */
		FIRSTRUN(8),
		/**
		 * 用户点击贴边显示
		 */
		BTN_FLOAT_HOME(9),
		/**
		 * 用户点击签到下载
		 */
		HOME_SIGN_DOWNLOAD(10),
		/**
		 * 用户点击礼包更多
		 */
		HOME_GIFT_MORE(11),
		/**
		 * 用户领取礼包
		 */
		HOME_GIFT_GET(12),
		/**
		 * 用户点击代金卷更多
		 */
		HOME_VOUCHER_MORE(13),
		/**
		 * 用户点击某一代金卷
		 */
		HOME_VOUCHER_CLICK(14),
		/**
		 * 用户点击游戏更多
		 */
		HOME_GAME_MORE(15),
		/**
		 * 用户点击游戏下载
		 */
		HOME_GAME_DOWNLOAD(16),
		/**
		 * 用户点击福利币下载
		 */
		DIALOG_FLB_DOWNLOAD(17),
		/**
		 * 用户点击福利币下载
		 */
		DOWNLOAD_FLB(18),
		/**
		 * 用户点击活动更多
		 */
		HOME_ACTIVITY_MORE(19),
		/**
		 * 用户点击活动内容
		 */
		HOME_ACTIVITY_CLICK(20),
		/**
		 * 下载福利币成功后，用户点击隐藏
		 */
		DOWNLOAD_FLB_HIDE(21),
		/**
		 * 下载福利币成功，隐藏提示框
		 */
		DOWNLOAD_FLB_HIDE_SUCCESS(22),
		/**
		 * 安装福利币，隐藏福利币
		 */
		DOWNLOAD_FLB_HIDE_INSTALL(23),
		/**
		 * 用户点击首页取消
		 */
		HOME_TIP_CANCEL(24),
		/**
		 * 用户选择代金卷
		 */
		SELECT_VOUCHER(25),
		/**
		 * 从代金卷提醒界面打开的我的代金卷界面
		 */
		MYVOUCHER_SHOW_FROM_VOUCHERTIP(26),
		/**
		 * 出现代金券提示
		 */
		VOUCHERTIP_SHOW(27);
		/**
		 * Integer used as the preference key. Values run 0 to 27 in declaration order, with no
		 * duplicates.
		 */
		private int value;

		private UserAct(int value)
		{
			this.value = value;
		}

		/**
		 * 获得整形值
		 */
		public final int getValue()
		{
			return value;
		}
	}
}
