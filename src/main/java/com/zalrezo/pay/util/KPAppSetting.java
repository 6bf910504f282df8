/*
 * Keeps app-level settings in one private SharedPreferences file, named by SettingFile, behind a
 * process-wide singleton that offers typed load and save calls by string key. The key constants
 * declared here are meant for these calls, but any key string works. All writes go through the one
 * editor created in the constructor, and each write is committed synchronously before the method
 * returns, so a load right after a save sees the new value.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class KPAppSetting {
    public final static String SettingFile = "KPAppConfig";
    /**
     * Both preference handles are created once in the constructor and shared by every call on the
     * singleton.
     */
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;
    private static KPAppSetting mInstance = null;

    public static final String DeviceBrandName = "DeviceBrandName";// 设备品牌
    public static final String DeviceName = "DeviceName";// 设备名字
    public static final String Resolution = "Resolution";// 分辨率
    public static final String OSTypeVersion = "OSTypeVersion";
    public static final String MobileNetworkTypeId = "MobileNetworkTypeId";
    public static final String ProductSDKVersion = "ProductSDKVersion";
    public static final String DeviceMac = "devicemac";
    public static final String NetWorkOperator = "networkoperator";
    public static final String APP_STATES_TIME_STAR = "status_time_star";
    public static final String APP_STATES_TIME_END = "status_time_end";
    public static final String APP_ANALYS_STATUS = "analys_status";
    public static final String RNZIP_INIT_STATUS = "rnzip_status";
    public static final String UC_ADERT_STATUS = "uc_adert_status";// UC广告状态
    public static final String COPY_ACCOUNT_STATUS = "copy_account_status";// 是否已复制帐号密码
    public static final String AUTO_LOGIN_STATUS = "auto_login_status";// 是否已经自动登陆

    private KPAppSetting(Context context) {
        mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    /**
     * The first call fixes the instance for the life of the process, and the context passed on
     * later calls is ignored. Only the application context is kept, so no activity is held by the
     * static field.
     */
    public static KPAppSetting getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KPAppSetting.class) {
                if (mInstance == null) {
                    mInstance = new KPAppSetting(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    /**
     * Returns the empty string when the key is absent. SharedPreferences throws ClassCastException
     * if the key holds a non-string value.
     */
    public String loadKey(String key) {
        String ret = mSettings.getString(key, "");
        if (!TextUtils.isEmpty(ret)) {
            ret = mSettings.getString(key, "");
        }
        return ret;
    }

    /**
     * commit writes to disk synchronously and blocks the calling thread until the write finishes.
     */
    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Removes every key in the KPAppConfig file, including the device and status keys above.
     */
    public void clearkeys() {
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * This and the other typed loaders return defValue only when the key is absent. A value stored
     * under a different type throws ClassCastException.
     */
    public boolean loadBooleanKey(String key, boolean defValue) {
        return mSettings.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public int loadIntKey(String key, int defValue) {
        return mSettings.getInt(key, defValue);
    }

    public void saveIntKey(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public long loadLongKey(String key, long defValue) {
        return mSettings.getLong(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

}
