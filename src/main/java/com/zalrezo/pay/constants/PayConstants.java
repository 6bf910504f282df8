/*
 * Central store of SDK-wide values: mutable statics for runtime state such as game id, screen mode
 * and login flags, int codes for payment types and request sources, SharedPreferences and storage
 * folder names, and server addresses. Field initializers run top to bottom during class
 * initialization, so getApi executes once, when GET_NET_ADDRESS_URL is set. That call resets
 * IS_SHOW_TOAST and fixes the root address for the rest of the run. DownLoadConstants reads
 * GAME_NAME and the folder names while it initializes.
 */
package com.zalrezo.pay.constants;

import com.zalrezo.pay.model.ScreenType;

public class PayConstants
{
	/** 控制是否展示Toast的标记,默认不展示 */
	public static boolean IS_SHOW_TOAST = false;

	/** 判断是否激活的标志 **/
	public static boolean ISACTIVE = true;

	/** 渠道key字段 */
	public static String CHANNEL_KEY = null;

	/** 游戏ID字段 */
	public static String GAME_ID = "";

	/** 游戏包名 */
	public static String PackageName;

	/** 游戏名 */
	public static String GAME_NAME = null;

	/** JAR包版本号 */
	public static String JAR_VERSION = "6.4.6";
	/** 手机IMEI号 */
	public static String IMEI;
	/** 游戏自定义标签 */
	public static String TAG;
	/** 游戏标签ID字段 */
	public static String TAG_ID;
	/** 游戏开放域 */
	public static String OPEN_ID;
	/** 登录账号字段 */
	public static String LOGIN_ACCOUNT;
	/**是否自动登录*/
	public static boolean IS_AUTO_LOGIN=false;
	/** 游戏参数字段 */
	public static String PARAM;
	/** 当前屏幕模式字段 */
	public static int CURRENT_SCREEN_TYPE = ScreenType.SCREEN_LAND;
	/** 是否全屏显示 */
	public static boolean FULL_SCREEN = true;
	/** Android平台标记 为 1 */
	public static String APPID = "1";
	/** 支付宝类型 */
	public static int PAY_TYPE_ALIPAY =1;
	/** 点卡类型 */
	public static int PAY_TYPE_CARDPAY = 2;
	/** 微信类型*/
	public static int PAY_TYPE_WEIXIN = 3;
	/** 星币类型*/
	public static int PAY_TYPE_COIN = 4;
	/** 线上充值*/
	public static int PAY_TYPE_ONLIRECHARE=5;
	/** 支付宝二维码类型*/
	public static int PAY_TYPE_ALIPAY_CODE=6;
	/** 微信二维码类型*/
	public static int PAY_TYPE_WEIXIN_CODE=7;

	/** 银联支付*/
	public static int PAY_TYPE_CMB=9;

	/** 切换账号标记 */
	public static boolean SWITCH_ACCOUNT=true;
	
	/** 应用程序版本号 */
	public static String APP_VERSION;
	/**
	 * Login origin codes run from 1 to 3. FROM_TEL_CHECK and FROM_EMAILL_CHECK below reuse 1 and 2
	 * in a separate set, so a code only has meaning alongside the field that carries it.
	 */
	public static final int LOGIN_FROM_TEL = 1;
	public static final int LOGIN_FROM_NAME = 2;
	public static final int LOGIIN_FROM_CHECK_PASSWORD = 3;
	public static final int FROM_TEL_CHECK = 1;
	public static final int FROM_EMAILL_CHECK = 2;
	/** 绑定邮箱 **/
	public static final int FROM_EMAILL_BINGDING = 12;
	/**
	 * Shares the value 3 with LOGIIN_FROM_CHECK_PASSWORD, and FROM_EMAILL_BINGDING shares 12 with
	 * CHECK_FROM_FIND_PASSWD_TEL_DIALOG. A switch that mixed these groups would have duplicate
	 * case labels.
	 */
	public static final int FROM_EDIT_PASSWORD = 3;
	public static final int USERNAME_BINDING_REQUEST = 0;
	public static final int PHONE_BINDING_REQUEST = 1;
	public static final int LOGIN_SUCCESS_ADVERT_TYPE = 2;
	public static final int USER_CENTER_ADVERT_TYPE = 1;
	/** 来自插件的请求 */
	public static final int ACTION_FROM_DIALOG = 1;
	/** 来自独立activity窗口的请求 */
	public static final int ACTION_FROM_WINDOW = 2;
	/**
	 * Find-account and find-password check sources use 11 to 13, apart from the small codes above.
	 */
	public static final int CHECK_FROM_FIND_ACCOUNT_DIALOG = 11;
	public static final int CHECK_FROM_FIND_PASSWD_TEL_DIALOG = 12;
	public static final int CHECK_FROM_FIND_PASSWD_NAME_DIALOG = 13;
	/** 全部的礼包类型 */
	public static final int ALL_DATA_TYPE = 0;
	/** VIP类型 */
	public static final int VIP_DATA_TYPE = 1;
	/** 普通的礼包 */
	public static final int COMMONT_DATA_TYPE = 2;
	/** 查询的礼包类型 */
	public static final int SEARCH_DATA_TYPE = 3;
	/** 礼包列表点击Item跳转详情 */
	public static final int FROM_GIFTCENTER = 0;
	/** VIP礼包中心点击Item跳转详情 */
	public static final int FROM_VIPCENTER = 2;
	/** 礼包详情页打开礼包详情表示缺少数据 */
	public static final int FROM_GIFT_DETEILS = 1;
	/** 默认存储账号信息的sharedPreferences名称 **/
	public static String SP_NAME = "kaopusdk_sp";
	/**
	 * A second SharedPreferences name, kept apart from SP_NAME.
	 */
	public static String SP_NAME_TEL = "kaopusdk_sp_tel";
	/** 记录登录账号的key */
	public static String ACCOUNT_KEY = "account_key";
	/** 最后一次登录账号 */
	public static String LAST_ACCOUNT_KEY = "last_account_key";
	// 保存重置账号密码
	public static String ACCOUNT_RESET_KEY = "account_reset_key";
	/** 最后一次登录账号类型 */
	public static String LAST_ACCOUNT_TYPE_KEY = "last_account_tppe";
	/** 传递支付链接数据的key值 **/
	public final static String PAY_URL_KEY = "pay_url_key";
	/**
	 * Same text as DataTransferConstants.PAY_SETTING_KEY.
	 */
	public final static String PAY_SETTING_KEY = "pay_setting_key";
	// 登录回调
	public static final String LOGIN_CALLBACE_KEY = "login_callback_key";
	// 支付回调
	public static final String PAY_CALLBACK_KEY = "pay_callback_key";
	// 注册回调
	public static final String REGISTER_CALLBACK_KEY = "register_callback_key";
	// 授权回调
	public static final String AUTH_CALLBACK_KEY = "auth_callback_key";
	/** 存储oauthkey **/
	public static String[] oauthkeys = {
			"OAUTH_KEY_PLACEHOLDER_1",
			"OAUTH_KEY_PLACEHOLDER_2",
			"OAUTH_KEY_PLACEHOLDER_3",
			"OAUTH_KEY_PLACEHOLDER_4",};

	/** 存储根目录的文件夹名称 */
	public static String KP_FOLDER_PATH = "KPSuperSDK/";
	/** Crash目录的文件夹 */
	public static String KP_CRASH_PATH = KP_FOLDER_PATH + "Crash/";
	/** Log目录的文件夹 */
	public static String KP_LOG_PATH = "Log/";
	/** 自动登录跳转的信号文件 **/
	public static String KP_JUMP_AUTOLOGIN = "Signal/jump.signal";
	/** 下载目录的文件夹 */
	public static String KP_DOWNLOAD_PATH = "Download/";
	/** 检测目录的文件夹 */
	public static String KP_CHECK_PATH = "Check/";
	/** 检测目录的截屏 */
	public static String KP_SCREEN_SHOT_PATH = "ScreenShort/";
	/** 公共目录的文件夹 */
	public static String KP_PUBLIC_PATH = "Public/";
	/** 数据库目录的文件夹 */
	public static String KP_DB_PATH = "DataBase/";
	/** 插件资源目录的文件夹 */
	public static String KP_RES_PATH = "Resource/";
	/** 共享资源的名称 */
	public static String KP_RES_NAME = "KPResApk.apk";
	/** RN资源包 **/
	public static String KP_RN_RES_NAME = "KpRNData.zip";
	/** 本地存储用户信息表单的名称 **/
	public static String ACCOUNT_TABLE_NAME = "account_table.xml";
	/** 插件资源名称 */
	public static String KP_RES_PACKAGE_NAME = "com.kaopu.res";
	/** 共享资源的Uri */
	public static String KP_RES_URI = KP_FOLDER_PATH + KP_RES_PATH
			+ KP_RES_NAME;
	public static boolean KP_FLB_LOGIN_CANCEL = false;
	/** 是否存在天天桌面 禁用页游 **/
	public static boolean KP_TIANTIAN_LAUNCHER = false;
	/** 天天桌面下是否自动全屏 **/
	public static boolean KP_TT_SCREEN_AUTO = false;
	/** RES的MD5 **/
	public static final String RES_MD5_VALUE = "168678B9D46B685C64586D18ED66E6C3";

	/** 配置类型 分别对应 国内、国外、小米渠道 **/
	private static final int CONFIG_TYPE_IN = 1;
	/**
	 * configType below is fixed to CONFIG_TYPE_OUT, that is 2.
	 */
	private static final int CONFIG_TYPE_OUT = 2;
	private static final int CONFIG_TYPE_XM = 3;

	/** 本地hidden文件的名称 **/
	private static final String TAG_HIDDENPARAM = "KPPARAM.ini";

	private final static String OUT_URL = "http://sdk.geturl.paysdk.example";

	private final static String IN_URL = "http://192.168.86.3:8082";

	/**
	 * Picks the server root: IN_URL when SwitchConstants.GET_URL_FOR_SELF is true, otherwise the
	 * pay.api.url system property, or OUT_URL when that is unset. Because this runs during class
	 * initialization, the property has to be set before PayConstants is first touched.
	 */
	private final static String getApi() {
		// 默认不展示Toast
		PayConstants.IS_SHOW_TOAST = false;
		// GET_URL_FOR_SELF is a static final false, so the else branch runs unless that switch is
		// changed and the code rebuilt.
		if (SwitchConstants.GET_URL_FOR_SELF == true) {
			return IN_URL;
		} else {

			// 设置 pay.api.url 可把根地址指向别处（如本机的测试服务），默认仍为 OUT_URL
			return System.getProperty("pay.api.url", OUT_URL);

		}
	}

	/**
	 * Evaluated once. With no property set, this is OUT_URL followed by
	 * "/api/GetInterfaceAddress", and setting pay.api.url afterwards does not change it.
	 */
	public static final String GET_NET_ADDRESS_URL = getApi() + "/api/GetInterfaceAddress";
	/** 支付相关券 **/
	public static final String URL_VOUCHERUSE = "http://sdk.paysdk.example/adnotice?id=6";
	/**
	 * Always CONFIG_TYPE_OUT (2), since the field is final.
	 */
	private static final int configType = CONFIG_TYPE_OUT;

	/** 获取帮助信息地址 **/
	public static final String SDK_HELP_URL = "http://webapi.gamesdk.example/api/OpenApi/GetSdkHelpList";
}
