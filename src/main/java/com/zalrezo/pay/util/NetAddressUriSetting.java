/*
 * Keeps one shared, per-process wrapper around a private SharedPreferences file that maps numeric
 * string keys (the constants below) to stored strings, plus boolean, int and long values. Callers
 * obtain it through getInstance, which builds it once from the application context; every later
 * read goes to the same preferences object and every write goes through one shared editor. Each
 * save, remove or clear is followed immediately by a synchronous commit, so a value is on disk
 * when the call returns. Reads return the caller's default (or an empty string) when a key is
 * absent.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class NetAddressUriSetting {

    /**
     * Name of the preferences file that backs every instance; changing it makes previously stored
     * values unreachable.
     */
    public static final String SettingFile = "NetAddressUriSetting";
    /**
     * Lazily set by getInstance and never reset, so the first context passed in decides which
     * preferences file object is used for the life of the process.
     */
    private static NetAddressUriSetting mInstance = null;
    /**
     * Opened once in the constructor; all load and contains calls read from this object.
     */
    protected SharedPreferences mSettings;
    /**
     * Single editor created in the constructor and reused by every save, remove and clear call, so
     * a commit from any method also writes any edits still pending on it.
     */
    protected SharedPreferences.Editor mEditor;
    /**
     * Holds the application context given by getInstance, not an activity, so the singleton does
     * not keep a screen alive.
     */
    private Context mContext;

    /**
     * 登录URL
     */
    public static final String LOGIN_URL_KEY = "1";

    /**
     * 发送邮件URL
     */
    public static final String SEND_EMAIL_URL_KEY = "3";

    /**
     * 获取用户信息URL
     */
    public static final String GET_USERINFO_URL_KEY = "4";

    /**
     * The key constants are only preference names; their numeric strings are what is written to
     * the file, so renumbering one orphans the value already stored under the old string.
     */
    public static final String UPDAET_PWD_URL_KEY = "6";

    public static final String RECHARGE_RECORD_URL_KEY = "7";

    public static final String GET_MESSAGELIST_URL_KEY = "8";

    public static final String ALIPAY_URL_KEY = "10";

    public static final String TENPAY_URL_KEY = "11";

    public static final String ONLINE_PAY_URL_KEY = "12";

    public static final String YEE_PAY_URL_KEY = "13";

    public static final String GET_AMOUNTLIST_URL_KEY = "14";

    public static final String CONSUME_AMOUNT_URL_KEY = "15";

    public static final String AUTH_URL_KEY = "19";
    public static final String SET_EMAIL_URL_KEY = "20";
    public static final String READ_MSG_URL_KEY = "21";
    public static final String SET_USERGAMEROLE_URL_KEY = "22";
    public static final String UPDATE_VERSION_URL_KEY = "23";
    public static final String QUERY_MSG_URL_KEY = "24";

    public static final String REGISTER_URL_KEY = "26";

    public static final String REGISTER_CHENCK_CODE_URL_KEY = "27";

    public static final String REGISTER_USER_NAME_URL_KEY = "28";

    public static final String REGISTER_TEL_URL_KEY = "29";

    public static final String LOGIN_PHONE_URL_KEY = "30";

    public static final String BINGD_TEL_URL_KEY = "31";

    public static final String BINGD_EMAIL_URL_KEY = "32";

    public static final String CHANGE_PASSWD_URL_KEY = "33";

    public static final String CHANGE_PASSWD_BY_TEL_URL_KEY = "34";

    public static final String CHANGE_PASSWD_BY_EMAIL_URL_KEY = "35";

    public static final String FIND_PASSWD_BY_TEL_URL_KEY = "36";

    public static final String FIND_PASSWD_BY_EMAIL_URL_KEY = "37";

    public static final String FIND_ACCOUNT_BY_TEL_URL_KEY = "38";

    public static final String FIND_ACCOUNT_BY_EMAIL_URL_KEY = "39";

    public static final String CHANGE_USER_INFO_URL_KEY = "40";

    public static final String GET_BINDING_INFO_URL_KEY = "41";

    public static final String CHANGE_EMAIL_URL_KEY = "42";

    public static final String GET_TEL_CHECKCODE_URL_KEY = "43";

    public static final String VALID_TEL_CODE_URL_KEY = "44";

    public static final String CHANGE_TEL_BY_EMAIL_URL_KEY = "45";

    public static final String CHECK_EMAIL_CHANGE_TEL_URL_KEY = "46";
    public static final String USER_UNBIND_EMAIL = "47";
    public static final String DEEP_LOGIN_KEY = "49";
    public static final String DEEP_CREATE_ORDER_KEY = "50";
    public static final String DEEP_LOAD_CALLBACK_URL_KEY = "51";
    public static final String UC_LOGIN_URL_KEY = "52";
    public static final String VOUCHERS_CREATE_ORDER_KEY = "53";
    public static final String GET_VOUCHERS_LIST_KEY = "54";
    public static final String GET_USABLE_VOUCHER_KEY = "55";
    public static final String GET_USER_GAME_LIST_KEY = "56";
    public static final String VOUCHERS_RECHARGE_KEY = "57";
    public static final String GET_ADVERT_LIST_KEY = "58";
    public static final String USER_CLICK_ADVERT_KEY = "59";
    public static final String USER_ONLINE_ACTIVE_KEY = "60";

    /**
     * uc网关充值支付宝
     */
    public static final String UC_PAY_WEB_ALIPAY_KEY = "62";

    /**
     * uc网关充值银行
     */
    public static final String UC_PAY_WEB_BANK_CARD_KEY = "63";
    /**
     * 获取邮箱验证码 KEY
     */
    public static final String UC_GET_EMAIL_CODE_KEY = "64";
    /**
     * 验证邮箱验证码 KEY
     */
    public static final String UC_VALIDATA_EMAIL_CODE_KEY = "65";
    /**
     * 验证后绑定邮箱 KEY
     */
    public static final String UC_USER_BD_EMAIL_BY_CODE_KEY = "66";
    /**
     * UC邮箱修改密码验证码 KEY
     */
    public static final String UC_EMAIL_CHANGE_PASSWD_BY_CODE_KEY = "67";
    /**
     * UC获取用户信息 KEY
     */
    public static final String UC_GET_USERINFO_KEY = "68";
    /**
     * 平台充值
     */
    public static final String UC_RECHARGE_PINGTAI_KEY = "102";
    /**
     * 平台充值结果
     */
    public static final String UC_RECHARGE_RESULT_KEY = "70";
    /**
     * 支付宝充值结果
     */
    public static final String UC_RECHARGE_RESULT_ALIPAY_KEY = "71";
    /**
     * 银行充值结果
     */
    public static final String UC_RECHARGE_RESULT_BANK_KEY = "72";
    /**
     * 微信充值结果
     */
    public static final String UC_RECHARGE_RESULT_WEIXIN_KEY = "73";
    /**
     * 微信充值回调结果
     */
    public static final String UC_RECHARGE_RESULT_WEIXIN_CALLBACK_KEY = "74";
    /**
     * 获取体验券个数 KEY
     */
    public static final String GET_VOUCHERS_COUNT_KEY = "75";
    /**
     * 创建新订单 KEY
     */
    public static final String CREATE_ORDER_NEW_KEY = "76";

    /**
     * 获取对应账号是否领取体验券
     */
    public static final String GET_VOUCHER_USER_OR_NOT_KEY = "77";

    /**
     * 获取体验券code信息
     */
    public static final String GET_VOUCHER_CODE_INFO_KEY = "78";

    public static final String RECHARGE_ALL_KEY = "103";
    public static final String GET_SDKFILECHECK_KEY = "80";
    public static final String GET_USERGROWTH_KEY = "81";
    public static final String GET_PRIVILEGETYPE_KEY = "82";
    public static final String GET_PRIVILEGELIST_KEY = "83";
    public static final String GET_SETPRIVILEGELIST_KEY = "84";
    public static final String GET_VIPCONFIG_KEY = "85";
    public static final String GET_ALLPRIVILEGE_KEY = "86";
    public static final String GET_USERBUBBLE_KEY = "87";
    public static final String GET_USERPRIVILEGEINFO_KEY = "88";
    public static final String GET_SETPRIVATESERVICE_KEY = "89";
    public static final String GET_ACTIVITYLIST_KEY = "90";
    public static final String GET_GIFTLIST_KEY = "91";
    public static final String GET_MYGIFTDETAILS_KEY = "92";
    public static final String GET_USERGIFTDETAILS_KEY = "93";
    public static final String GET_PAY_CONFIG_KEY = "94";
    public static final String GET_USERSIGN_KEY = "95";
    public static final String CHANGEUSERINFOV2_KEY = "96";
    public static final String GET_USER_SIGNINFO_KEY = "97";
    public static final String GET_CHECK_CODE_KEY = "98";
    public static final String GET_SOURCE_URL_CONFIG_KEY = "99";
    public static final String GET_LUCKY_ACTLIST = "100";
    /**
     * 游币卡充值列表 KEY
     */
    public static final String USER_KPCOIN_CHARGELIST = "101";

    public static final String USER_RESET_NAME = "104";


    public static final String CALLBACK_KPB = "102";

    public static final String CALLBACK_PAY = "103";
    public static final String GET_PAY_RESULT = "105";
    public static final String GET_KPB_RESULT = "106";


    public static final String GET_SDK_EXTEND_PARAM = "107";

    public static final String GET_SUPER_NOTICE = "109";
    /**
     * 防沉迷
     */
    public static final String ANTI_ADDICTION = "110";

    /**
     * 微信下载链接
     */
    public static final String DOWNLOAD_WEIXIN = "111";

    /**
     * 获取消息条数 KEY
     */
    public static final String GET_GAME_MSG_COUNT = "113";

    /**
     * 获取游戏消息 KEY
     */
    public static final String GET_GAME_MSG = "114";

    public static final String UPDATE_COUNT = "115";

    /**
     * 邮箱改绑邮箱
     */
    public static final String EMAIL_CHANGE_EMAIL = "120";
    /**
     * 邮箱改绑邮箱判断是否提交成功
     */
    public static final String CHECK_EMAIL_CHANGE_EMAIL_VALID = "121";

    /**
     * 通过验证码换绑邮箱
     */
    public static final String USER_REBIND_EMAILBYCODE = "122";

    /**
     * sdk帮助地址获取
     */
    public static final String SDK_HELP_URL_KEY = "128";

    /**
     * 体验券不可用提示key
     */
    public static final String VOUCHERS_OWN_TIPS_KEY = "132";

    /**
     * 获取退出广告列表
     */
    public static final String GET_EXIT_ADVERT_LIST_KEY = "123";

    /**
     * 获取新上线的游戏列表
     */
    public static final String GET_NEWGAME_LIST = "133";

    public static final String GET_KPZS_VOUCHER = "134";
    /**
     * sdk logo 参数key
     */
    public static final String GET_SDK_LOGO_PARAM = "135";
    /**
     * 获取体验券额度 key
     */
    public static final String GET_VOUCHER_MSG = "136";
    /**
     * 獲取 socket 链接
     */
    public static final String GET_SOCKET_CONFIG = "137";


    public static final String LOGIN_ALL_WAY = "139";



    /**
     * 获取账号绑定礼包信息
     */
    public static final String ACCOUNT_BIND_GIFT_INFO = "143";
    /**
     * 绑定账号领取礼包
     */
    public static final String ACCOUNT_BIND_SEND_GIFT = "144";


    /**
     * These three keys sit far above the rest of the sequence; the javadoc on them describes
     * switches (voucher use, debug versus release) rather than addresses.
     */
    public static final String GET_VOUCHERS_URL_KEY = "99997";

    /**
     * 控制是否使用体验券
     */
    public static final String VOUCHERS_SHOW_STATUS_KEY = "99998";

    /**
     * 控制是调试还是正式
     */
    public static final String DEEP_IS_DEBUG = "99999";

    /**
     * Private so that getInstance is the only way to build the object; it opens the file in
     * MODE_PRIVATE and creates the shared editor.
     */
    private NetAddressUriSetting(Context context) {
        mContext = context;
        mSettings = mContext.getSharedPreferences(SettingFile,
                Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing first callers from each
     * building one. A null context on the first call throws NullPointerException at
     * getApplicationContext; contexts passed on later calls are ignored.
     */
    public static NetAddressUriSetting getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NetAddressUriSetting.class) {
                if (mInstance == null) {
                    mInstance = new NetAddressUriSetting(context.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    /**
     * Reports presence only, so it returns true even when the stored value is an empty string or a
     * non-string type.
     */
    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    /**
     * Returns an empty string both when the key is missing and when an empty string was stored;
     * use contains to tell those apart. If the key holds a non-string value,
     * SharedPreferences.getString throws ClassCastException.
     */
    public String loadKey(String key) {
        String s = mSettings.getString(key, "");
        if (!TextUtils.isEmpty(s)) {
        }
        return mSettings.getString(key, "");
    }

    /**
     * commit runs synchronously on the calling thread and its boolean result is discarded, so a
     * failed write is not reported to the caller.
     */
    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Removing a key that is not present still commits and leaves the file unchanged.
     */
    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Deletes every entry in the file, including the boolean, int and long values saved by the
     * methods below, not just the string keys.
     */
    public void clearkeys() {
        mEditor.clear();
        mEditor.commit();
    }

    // 取出booleankey
    public boolean loadBooleanKey(String key, boolean mRef) {
        // mRef is returned when the key is absent; a key holding another type throws
        // ClassCastException.
        return mSettings.getBoolean(key, mRef);
    }

    // 保存booleanKey
    public void saveBooleanKey(String key, boolean FETCH_DATA) {
        // Writes through the shared editor and commits immediately, like saveKey.
        mEditor.putBoolean(key, FETCH_DATA);
        mEditor.commit();
    }

    // 取出intKey
    public int loadIntKey(String key, int FETCH_DATA) {
        // The second argument is the default returned when the key is missing.
        return mSettings.getInt(key, FETCH_DATA);
    }

    // 保存intKey
    public void saveIntKey(String key, int data) {
        // Overwrites any earlier int stored under the same key; a value of another type under that
        // key is replaced.
        mEditor.putInt(key, data);
        mEditor.commit();
    }

    // 取出longKey
    public long loadLongKey(String key, long l) {
        // l is the fallback returned when nothing is stored under the key.
        return mSettings.getLong(key, l);
    }

    // 保存longKey
    public void saveLongKey(String key, long l) {
        // Same synchronous commit pattern as the other save methods.
        mEditor.putLong(key, l);
        mEditor.commit();
    }



}
