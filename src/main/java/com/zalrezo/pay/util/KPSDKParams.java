/*
 * Wraps a second private preferences file, KPSDKParams, with the same singleton and typed load and
 * save calls, and adds helpers whose keys are scoped to the logged-in user. The sign date is
 * stored under the sign-date prefix plus the login openid. The logo-tip counter is keyed by openid
 * plus today's date, so it starts again from zero each calendar day, and it is neither read nor
 * written while no login result exists. The first-run flag reads as true until one of the
 * first-run methods stores false.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KPSDKParams {

    public static final String SettingFile = "KPSDKParams";
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;
    private static KPSDKParams mInstance = null;

    public static final String PARAM_CANUPDATE_USERNAME_TIME = "update_username_time";
    public static final String PARAM_FLB_JUMP_APP = "flb_jump_app";
    public static final String PARAM_FLB_APP_INFO = "flb_icon";
    public static final String PARAM_FLB_NAME = "flb_name";
    /**
     * Prefix only: getSignDate and setSignDate append the user's openid to it.
     */
    public static final String PARAM_USER_SIGNDATE = "user_signdate_";
    public static final String PARAM_FIRST_RUN = "firstRun";
    /**
     * Prefix only: the tip-count methods append openid plus a yyyyMMdd date from getUserAndDate.
     */
    public static final String PARAM_USER_TIPCOUNT = "tipcount_";
    public static final String PARAM_AUTOUSE_VOUCHER = "autouse_voucher";

    private KPSDKParams(Context context) {
        mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    /**
     * The first caller's application context decides the file handle for the whole process.
     */
    public static KPSDKParams getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KPSDKParams.class) {
                if (mInstance == null) {
                    mInstance = new KPSDKParams(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    public String loadKey(String key) {
        String ret = mSettings.getString(key, "");
        if (!TextUtils.isEmpty(ret)) {
            ret = mSettings.getString(key, "");
        }
        return ret;
    }

    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void clearkeys() {
        mEditor.clear();
        mEditor.commit();
    }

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

    /**
     * With openid "abc" the key is "user_signdate_abc". With no login result the suffix is empty,
     * so logged-out calls share the bare prefix key. Returns "" if nothing has been stored.
     */
    public String getSignDate() {
        String id = "";
        if (UserUtil.getLoginResult() != null) {
            id = UserUtil.getLoginResult().getOpenid();
        }
        String key = PARAM_USER_SIGNDATE + id;

        return mSettings.getString(key, "");
    }

    /**
     * The millisecond value is formatted in the device's default time zone as a dashed
     * year-month-day string, so two timestamps on the same local day store the same text.
     */
    public void setSignDate(long date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(date);
        String id = "";
        if (UserUtil.getLoginResult() != null) {
            id = UserUtil.getLoginResult().getOpenid();
        }
        String key = PARAM_USER_SIGNDATE + id;
        mEditor.putString(key, sf.format(d));
        mEditor.commit();
    }

    /**
     * Stores false outright, whatever the flag held before.
     */
    public void setFirstRun() {
        mEditor.putBoolean(PARAM_FIRST_RUN, false);
        mEditor.commit();
    }

    /**
     * With keepFirst false, the first call that reads true also stores false, so every later call
     * returns false. With keepFirst true the flag is only read, so a caller can peek without using
     * up the first run.
     */
    public boolean getFirstRun(boolean keepFirst) {
        boolean first = mSettings.getBoolean(PARAM_FIRST_RUN, true);

        if (first && !keepFirst) {
            mEditor.putBoolean(PARAM_FIRST_RUN, false);
            mEditor.commit();
        }
        return first;
    }

    /**
     * Returns 0 both when no login exists and when the user has no count yet today.
     */
    public int getLogoTipShowCount() {
        String id = getUserAndDate();
        if (id == null) {
            return 0;
        }
        return mSettings.getInt(PARAM_USER_TIPCOUNT + id, 0);
    }

    /**
     * Reads, increments and stores the count. For example, a stored 2 becomes 3. When there is no
     * login result, nothing is written.
     */
    public void addLogoTipShowCount() {
        String id = getUserAndDate();
        if (id == null) {
            return;
        }
        int count = mSettings.getInt(PARAM_USER_TIPCOUNT + id, 0);
        mEditor.putInt(PARAM_USER_TIPCOUNT + id, ++count);
        mEditor.commit();
    }

    /**
     * Concatenates the openid with the current local date as eight digits, for example "abc"
     * followed by yyyyMMdd. Returns null when no login result exists, and callers treat that as
     * "skip".
     */
    private String getUserAndDate() {
        if (UserUtil.getLoginResult() == null) {
            return null;
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        String id = UserUtil.getLoginResult().getOpenid() + sf.format(new Date(System.currentTimeMillis()));

        return id;
    }
}
