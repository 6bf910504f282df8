/*
 * Static entry point for a game login and payment SDK, kept in static fields and in shared
 * singletons (PayConstants, CallBackRegistry, PayManager, KPAppSetting). authorization must run
 * first: it checks the config, copies it into PayConstants, prepares the resource package,
 * migrates stored accounts and sets isAuth. login, loginDefault and pay refuse to run while isAuth
 * is false. Many public methods first ask CheckUtil.checkMethValid with a per-method key and
 * continue only when it returns "1"; otherwise they show a toast or print a hint. Callbacks are
 * stored in CallBackRegistry, and release or logoutAccount later clear the login state.
 */
package com.zalrezo.pay.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrezo.pay.adapter.AccountHistoryAdapter.AccountStorage;
import com.zalrezo.pay.activity.GuideActivity;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.activity.ScreenBroadcastReceiver;
import com.zalrezo.pay.base.CrashHandler;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.message.UserInfoDao;
import com.zalrezo.pay.task.SdkParamsTask;
import com.zalrezo.pay.task.VoucherMsgTask;
import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.ExitCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog2.GuideDialog;
import com.zalrezo.pay.dialog2.QuickExitDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.receiver.HomeListenerReceiver;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.FileUtil;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ParamUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.MD5Util;
import com.kaopu.supersdk.utils.TelephoneUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Every member is static, so a process has one authorization flag and one screen receiver. isAuth
 * starts false and changes only through setAuth with the tag "sdk_inner_made".
 */
public class KaopuMainPay {
	// 是否授权
	private static boolean isAuth = false;

	/**
	 * 跳转到支付页面
	 * 
	 * @param context
	 * @param order
	 * @param setting
	 */
	private static void gotoPayActivity(Context context, PayOrder order,
			PaySetting setting) {
		Intent intent = new Intent(context, PayCenterActivity.class);
		// The method accepts any Context, and starting an activity from a non-Activity context
		// needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pay_order_key", order);
		intent.putExtra("pay_setting_key", setting);
		context.startActivity(intent);
	}

	/**
	 * 自动登录
	 * 
	 * @param activity
	 */
	private static void autoLogin(Activity activity) {
		// Shared by login and pay. The callbacks must already be stored in CallBackRegistry before
		// this runs, so the login result has somewhere to go.
		UserUtil.userlogin(activity);
	}

	/**
	 * 收集设备信息并保存
	 * 
	 * @param context
	 */
	private static void initStatDeviceData(Context context) {
		// authorization calls this each time it runs, so values that change, such as the network
		// type, are overwritten with their current state under fixed keys in KPAppSetting.
		KPAppSetting.getInstance(context).saveKey("DeviceBrandName",
				TelephoneUtil.getDeviceBrandName());
		KPAppSetting.getInstance(context).saveKey("DeviceName",
				TelephoneUtil.getDeviceModel());
		KPAppSetting.getInstance(context).saveKey("Resolution",
				TelephoneUtil.getDisplayMetrics(context));
		KPAppSetting.getInstance(context).saveKey("OSTypeVersion",
				TelephoneUtil.getSystemVersion());
		KPAppSetting.getInstance(context).saveKey("MobileNetworkTypeId",
				TelephoneUtil.getNetType(context));
		KPAppSetting.getInstance(context).saveKey("ProductSDKVersion",
				String.valueOf(TelephoneUtil.getAndroidSDKVersion()));
		KPAppSetting.getInstance(context).saveKey("devicemac",
				TelephoneUtil.getLocalMacAddress(context));
		KPAppSetting.getInstance(context).saveKey("networkoperator",
				TelephoneUtil.getNetworkOperators(context));
	}

    /**
     * 初始化资源文件
     * @param context
     */
	public static void initResourceApk(Context context)throws FileNotFoundException {
		// The resource package lives in the app's private files directory. ReflectResource is
		// pointed at this path before the file is checked, so later lookups use it even when the
		// copy below is needed.
		String resPath = context.getApplicationContext()
				.getFilesDir().getAbsolutePath()
				+ "/" + PayConstants.KP_RES_URI;
		ReflectResource.setKpResDexpath(resPath);
		ReflectResource.setKpResPackageName(PayConstants.KP_RES_PACKAGE_NAME);
		ReflectResource.setSourceDebug(false);
		File resfile = new File(resPath);
		// An existing file is kept only if its MD5 equals the "resmd5" value in the bundled
		// KPRES.ini. If a newer build ships a package with a different hash, the values differ and
		// the file is replaced from assets.
		if (resfile.exists()) {
			String nowmd5 = MD5Util.getMd5ByFile(resfile);
			InputStream baseres = null;
			try {
				Properties pro = new Properties();
				baseres = context.getResources().getAssets()
						.open("KPRES.ini");
				pro.load(baseres);
				// Properties.get returns null for a missing key, so toString throws. The catch
				// below then deletes and recopies the file, the same as a hash mismatch.
				String inimd5 = pro.get("resmd5").toString();
				LogUtil.d("csl_res", "资源md5读取结果:" + inimd5 + "; nowmd5:"
						+ nowmd5);
				if (!nowmd5.equals(inimd5)) {
					resfile.delete();
					FileUtil.assetFile2sd(context, PayConstants.KP_RES_NAME,
							resPath);
				}
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
				resfile.delete();
				FileUtil.assetFile2sd(context, PayConstants.KP_RES_NAME,
						resPath);
			} finally {
				FileUtil.closeQuietly(baseres);
			}
		} else {
			FileUtil.assetFile2sd(context, PayConstants.KP_RES_NAME,
					resPath);
		}
	}

	/**
	 * 把SharedPreferences中保存的账号信息写到sd卡
	 * 
	 * @param context
	 */
	private static void UserDataCopyToSDcard(Context context) {

		// Account names are stored as one "&"-joined string, and each name's ticket is stored
		// under the name itself as the key. Phone and name logins use separate preference files.
		SharedPreferences sp_tel = context.getSharedPreferences("kaopusdk_sp_tel",
				Context.MODE_PRIVATE);
		String tel_accounts = sp_tel.getString(PayConstants.ACCOUNT_KEY, ""); //手机登录用户的登陆票据
		String tel_last_user = sp_tel.getString(PayConstants.LAST_ACCOUNT_KEY, "");
		SharedPreferences sp = context.getSharedPreferences("kaopusdk_sp",
				Context.MODE_PRIVATE);
		String accounts = sp.getString(PayConstants.ACCOUNT_KEY, ""); //普通登陆用户的登陆票据
		String last_user = sp.getString(PayConstants.LAST_ACCOUNT_KEY, "");
		boolean is_reset = sp_tel.getBoolean(PayConstants.ACCOUNT_RESET_KEY, false);
		// Export runs only while the reset flag in the phone-login preferences is unset and at
		// least one list is non-empty. If both lists are empty, the flag stays unset and later
		// calls check again.
		if ((!TextUtils.isEmpty(accounts) || !TextUtils.isEmpty(tel_accounts)) && !is_reset) {
			if (!TextUtils.isEmpty(tel_accounts)) {	//保存的手机用户登陆信息
				// Example: tel_accounts "a&b" with tel_last_user "b" saves a with false and b with
				// true, so the shared store can mark the last user.
				String tels[] = tel_accounts.split("&");
				for (String account : tels) {
					AccountStorage.saveAccount("login_from_tel", account,
							sp_tel.getString(account, ""),
							account.equals(tel_last_user));
				}
			}
			if (!TextUtils.isEmpty(accounts)) {	//保存的普通用户登陆信息
				String names[] = accounts.split("&");
				for (String account : names) {
					AccountStorage.saveAccount("login_from_name", account,
							sp.getString(account, ""),
							account.equals(last_user));
				}
			}
			// Setting the flag here stops repeated exports. commit writes it synchronously before
			// authorization goes on to the import step.
			sp_tel.edit().putBoolean(PayConstants.ACCOUNT_RESET_KEY, true)
					.commit();
		}

	}

	/**
	 * 把手机和帐号登录的历史账号从sd卡迁移到本应用的账号记录中
	 * @param context
	 */
	private static void UserDataCopyFromSDcard(Context context) {
		// One-time import guarded by copy_account_status. An empty or null result returns before
		// the flag is set, so a later authorization tries again.
		boolean data_status = KPAppSetting.getInstance(context)
				.loadBooleanKey("copy_account_status", false);
		if (data_status) {
			return;
		}
		ArrayList<LoginResult> loginResults = AccountStorage
				.loadAccounts();
		if (loginResults == null || loginResults.size() == 0) {
			return;
		}

		for (LoginResult loginResult : loginResults) {
			// The shared record lists the packages it logged in from, joined by "&". Example:
			// "com.a&com.b" is imported only when this app's package is com.a or com.b. Imported
			// accounts get an empty password, so they need a fresh login.
			if (Arrays.asList(loginResult.getLastLoginPackageArr().split("&")).contains(context.getPackageName())) {
				if (loginResult.isTelLogin()) {
					AccountStore.saveAccount(context, "login_from_tel",
							loginResult.getAccount(), "");
				} else {
					AccountStore.saveAccount(context, "login_from_name",
							loginResult.getAccount(), "");
				}
			}
		}
		KPAppSetting.getInstance(context).saveBooleanKey(
				"copy_account_status", true);
	}


	private static void iniImageLoader(Context context) {
		// Runs on every authorization. The universal-image-loader library keeps its first
		// configuration and ignores later init calls. Its logging is switched off.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(context);
		ImageLoader.getInstance().init(configuration);
		L.disableLogging();
	}

	/**
	 * 清除本地保存的用户信息
	 */
	private static void clearUserInfo(Context context) {
		// A new DAO is built on the given context for each call. The only other state involved is
		// what keepOnlyLastUser changes.
		UserInfoDao dao = new UserInfoDao(context);
		dao.keepOnlyLastUser();
	}

	public static boolean isLogin() {
		// Returns true only when the gate passes and UserUtil holds a login result. If the gate
		// fails, it prints a hint and returns false even if a user is logged in.
		String ret = CheckUtil.checkMethValid("kpsuper_isLogin");
		if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
			return UserUtil.getLoginResult() != null;
		} else {
			System.out.println("请调用KPSuperSDK的isLogin接口");
			return false;
		}
	}

	public static boolean isLogged(Context context) {
		// Has no gate and asks AccountStore, unlike isLogin, which uses the in-memory login
		// result.
		return AccountStore.isLogged(context);
	}

	/**
	 * 获取授权状态
	 * 
	 * @return
	 */
	public static boolean getAuthStatus() {
		// Same as returning isAuth.
		return !isAuth ? false : true;
	}

	/**
	 * 获取用于统计的ucid
	 * 
	 * @return
	 */
	public static String getUcid() {
		// Null before login and after release or logoutAccount, because both set the login result
		// to null.
		if (UserUtil.getLoginResult() == null) {
			return null;
		} else {
			return UserUtil.getLoginResult().getUcuid();
		}
	}

	/**
	 * 启动miui的引导界面（Dialog模式），仅在context为Activity时显示
	 * @param context
	 */
	public static void startGuideForDialog(Context context) {
		LogUtil.d("startGuide", "启动miui设置页面");
		// The package name is stored before the resources are prepared, because other code reads
		// PayConstants.PackageName.
		PayConstants.PackageName = context.getPackageName();
		try {
			initResourceApk(context);
			/*
			 * 老用户兼容处理
			 */
			if (!KPAppSetting.getInstance(context).loadBooleanKey("is_guide_key",
					false)) {
				SharedPreferences sp = context.getSharedPreferences("login_from_tel",
						Context.MODE_PRIVATE);
				KPAppSetting.getInstance(context).saveBooleanKey("is_guide_key", sp.getBoolean("is_guide_key",false));
			}
		}catch(FileNotFoundException e) {

		}
		// MIUI is detected by the substring "MIUI" in the http.agent system property. On other
		// systems no guide is shown.
		String userAgent = System.getProperty("http.agent");
		boolean isMiui = userAgent.contains("MIUI");
		if (isMiui) {
			boolean status = KPAppSetting.getInstance(context).loadBooleanKey(
					"is_guide_key", false);
			if (!status) {
				// The dialog needs an Activity's FragmentManager, so with any other context
				// nothing is shown and the flag stays as it was.
				if( context instanceof Activity){
					GuideDialog dialog = new GuideDialog(context);
					dialog.show(((Activity) context).getFragmentManager(), "");
				}
			}
		}
	}

	/**
	 * 启动miui的引导界面（Activity模式）
	 * @param context
	 */
	@Deprecated
	public static void startGuide(Context context) {
		// Same steps as startGuideForDialog, but it opens GuideActivity. NEW_TASK lets this work
		// from a non-Activity context.
		PayConstants.PackageName = context.getPackageName();
		try {
			initResourceApk(context);
			/*
			 * 老用户兼容处理
			 */
			if (!KPAppSetting.getInstance(context).loadBooleanKey("is_guide_key",
					false)) {
				SharedPreferences sp = context.getSharedPreferences("login_from_tel",
						Context.MODE_PRIVATE);
				KPAppSetting.getInstance(context).saveBooleanKey("is_guide_key", sp.getBoolean("is_guide_key",false));
			}
		}catch(FileNotFoundException e) {

		}
		String userAgent = System.getProperty("http.agent");
		boolean isMiui = userAgent.contains("MIUI");
		if (isMiui) {
			boolean status = KPAppSetting.getInstance(context).loadBooleanKey(
					"is_guide_key", false);
			if (!status) {
				Intent intent = new Intent(context, GuideActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 三方sdk初始化以及检查用户的一些状态等操作
	 * 
	 * @param context
	 * @param config
	 * @param callBack
	 */
	public static void authorization(Context context, SDKConfigInfo config,
			AuthCallBack callBack) {
		try {
			// Recorded before the gate, so the first run is saved even when authorization is
			// refused.
			UserStatsParams.getUserStatsParams(context).saveFirstRun(context);
			String ret = CheckUtil
					.checkMethValid("kpsuper_auth");
			if (TextUtils.isEmpty(ret) || !ret.equals("1")) {
				ToastUtil.showToast("用户操作失误！", context);
				return;
			}

			/**
			 * 收集设备参数信息
			 */
			initStatDeviceData(context);

			// Resources must be prepared before saveKaopuSDKParam, because its failure toast reads
			// a string through ReflectResource.
			initResourceApk(context);
			// 参数不正确时已提示，不再继续授权
			if (!saveKaopuSDKParam(context, config)) {
				return;
			}

			// 用户注册信息添加到sd卡
			UserDataCopyToSDcard(context);
			// 从sd卡获取用户注册信息
			UserDataCopyFromSDcard(context);
			iniImageLoader(context);

			// Creates an empty marker file, otherpay.log, in the app's data directory if it is
			// missing. An existing file is left unchanged.
			createFlagFile(context);
			KPAppSetting.getInstance(context).saveBooleanKey("uc_adert_status",
					true);
			CallBackRegistry.getInstance().setAuthCallBack(callBack);
			// Called only so that the PayManager singleton is created before it is used.
			PayManager.getInstance();
			// isAuth becomes true before success is reported, so a login or pay started inside
			// onAuthSuccess passes the isAuth check.
			setAuth(true, "sdk_inner_made");

			CallBackRegistry.getInstance().getAuthCallBack().onAuthSuccess();

			// Fetching the SDK parameters and registering the receiver happen after onAuthSuccess.
			// A failure in these steps is only logged, and isAuth stays true.
			new SdkParamsTask(context).fetchSdkParams();

			// The home-key receiver is registered once per process, on the application context, so
			// it outlives the calling activity.
			if (HomeListenerReceiver.getHomeListenerReceiver() == null) {
				HomeListenerReceiver recevier = HomeListenerReceiver
						.getInstance();
				context.getApplicationContext().registerReceiver(recevier,
						new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			}
		} catch (Exception e) {
			// For failures from reflective calls, the wrapped cause's message is logged instead.
			// Either way the method ends without calling the callback.
			if (e instanceof InvocationTargetException) {
				InvocationTargetException targetEx = (InvocationTargetException) e;
				Throwable throwable = targetEx.getTargetException();
				String msg = null;
				if (null != throwable) {
					msg = throwable.getMessage();
				}
				LogUtil.out("反射异常： " + msg);
				return;
			} else {
				String msg = e.getMessage();
				LogUtil.out("非反射异常： " + msg);
				return;
			}
		}
	}

	private static void createFlagFile(Context context) {
		// The path is built from a fixed /data/data prefix and the package name, not from
		// getFilesDir. Errors are only logged.
		String filePath = "/data/data/" + context.getPackageName()
				+ File.separator + "otherpay.log";
		try {
			File pFile = new File(filePath);
			if (!pFile.exists()) {
				FileOutputStream fos = new FileOutputStream(pFile);
				fos.close();
			}
		} catch (FileNotFoundException e) {
			LogUtil.e(e.getMessage());
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * 检查并且保存配置信息，如果所传参数为null，则为默认值
	 * 
	 * @param context
	 * @param config
	 * @return 参数是否正确
	 */
	private static boolean saveKaopuSDKParam(Context context, SDKConfigInfo config) {
		// A null config throws here. authorization's catch logs this, but updateVersion calls this
		// method outside its try.
		String channel_key = config.getChannelKey();
		int screen_type = config.getScreenType();
		boolean full_screen = config.isFullScreen();
		String game_name = config.getGameName();
		String param = config.getParam();
		String game_id = config.getGameId();
		String app_key = config.getAppKey();
		String app_secret = config.getSecretKey();
		String app_version = config.getAppVersion();
		String appId = config.getAppId();
		boolean switch_account = config.isSwitchAccount();
		// If no channel key is given, the channel key is "kaopu".
		if (TextUtils.isEmpty(channel_key)) {
			channel_key = "kaopu";
		}
		// On invalid parameters this returns false before any PayConstants field changes, so
		// values from an earlier call stay.
		if (!ParamUtil.checkAuthParams(context, screen_type, app_key,
				app_secret, game_name, param, null)) {
			ToastUtil.showToast(ReflectResource.getInstance(context).getString(
					"kaopu_pay_auth_param"), context);
			return false;
		}

		PayConstants.PackageName = context.getPackageName();
		PayConstants.IMEI = TelephoneUtil.getIMEI(context);
		// A null IMEI is stored as "NoImei", so code that reads PayConstants.IMEI never sees null.
		if (PayConstants.IMEI == null) {
			PayConstants.IMEI = "NoImei";
		}
		PayConstants.TAG = app_key;
		// 屏幕全屏非全屏的标记
		PayConstants.FULL_SCREEN = full_screen;

		PayConstants.TAG_ID = app_secret;

		PayConstants.APP_VERSION = app_version;
		PayConstants.APPID = appId;
		// A null or empty param is stored as "".
		if(TextUtils.isEmpty(param)){
			PayConstants.PARAM = "";
		}else{
			PayConstants.PARAM = param;
		}
		PayConstants.CURRENT_SCREEN_TYPE = screen_type;

		PayConstants.CHANNEL_KEY = channel_key;
		// 游戏id
		PayConstants.GAME_ID = game_id;
		// 游戏名称
		PayConstants.GAME_NAME = game_name;

		PayConstants.SWITCH_ACCOUNT = switch_account;

		// KPFLB.ini is optional. A missing file or key is logged, and the flags not yet assigned
		// keep their earlier values. Example: if only LoginDialogCancleEnable is present, it is
		// set, the other two stay unchanged, and the method still returns true.
		InputStream baseres = null;
		try {
			Properties pro = new Properties();
			baseres = context.getResources().getAssets()
					.open("KPFLB.ini");
			pro.load(baseres);
			PayConstants.KP_FLB_LOGIN_CANCEL = Boolean.parseBoolean(pro
					.get("LoginDialogCancleEnable").toString());
			PayConstants.KP_TIANTIAN_LAUNCHER = Boolean.parseBoolean(pro
					.get("TianTianLauncher").toString());
			PayConstants.KP_TT_SCREEN_AUTO = Boolean.parseBoolean(pro
					.get("ScreenOrientationAuto").toString());

			CLog.d("homepage_screen", "cancel:"
					+ PayConstants.KP_FLB_LOGIN_CANCEL + ";;;auto:"
					+ PayConstants.KP_TT_SCREEN_AUTO);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			FileUtil.closeQuietly(baseres);
		}
		return true;
	}

	/**
	 * 初始化崩溃处理
	 * 
	 * @param context
	 */
	public static void initCrashHandler(Context context) {
		CrashHandler.getInstance().init(context);
	}

	/**
	 * 检查版本更新
	 * 
	 * @param context
	 * @param config
	 * @param callBack
	 */
	public static void updateVersion(Context context, SDKConfigInfo config,
			UpdataVersionCallBack callBack) {

		// The result is ignored, so the update check runs even with invalid parameters.
		saveKaopuSDKParam(context, config);
		try {
			initResourceApk(context);
			// The callback is registered before startUpdateCheck so the check can report to it.
			CallBackRegistry.getInstance().setUpdataVersionCallBack(callBack);
			PayManager.getInstance().startUpdateCheck(context);
		} catch (Exception e) {
			LogUtil.out("KPSuperSDK 调用升级接口出错   " + e.getMessage());
		}
	}

	/**
	 * 普通登录
	 * 
	 * @param activity
	 * @param loginCallBack
	 * @param callBack
	 */
	public static void login(Activity activity, LoginCallBack loginCallBack,
			RegisterCallBack callBack) {
		try {
			CLog.d("autologin", "login方法");
			UserUtil.getAutoLoginStatus(activity);
			// 判断是否允许第三方进行自动登录
			if (JumpManager.isExternalAutoLogin(activity)) {
				CLog.d("autologin", "判断允许外部登录");
				LoginResult result = JumpManager.getAutoLoginInfo();
				if (result != null) {
					String password = DesUtil.decode(result.getPassword());
					if (!TextUtils.isEmpty(password)) {
						CallBackRegistry.getInstance().setLoginCallBack(
								loginCallBack);
						CallBackRegistry.getInstance().setRegisterCallBack(
								callBack);
						if (!result.isTelLogin()) {
							PayManager.getInstance().login(activity,
									result.getAccount(), password);
						} else {
							PayManager.getInstance().login(activity,
									result.getTele(), password);
						}
						return;
					}
				}
			}

			CLog.d("autologin", "普通登录");
			// loginDefault returns here only when IS_AUTO_LOGIN is false. Each method hands over
			// on the opposite value of the flag, so they do not call each other in a loop unless
			// the flag changes.
			if (PayConstants.IS_AUTO_LOGIN) {
				loginDefault(activity, loginCallBack, callBack);
				return;
			}
			String ret = CheckUtil.checkMethValid("kpsuper_login");
			if (TextUtils.isEmpty(ret) || !ret.equals("1")) {
				ToastUtil.showToast("用户操作失误！", activity);
				return;
			}
			if (!isAuth) {
				ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
				return;
			}
			if (!ParamUtil.checkLoginParams(activity, loginCallBack, callBack)) {
				return;
			}
			CallBackRegistry.getInstance().setLoginCallBack(loginCallBack);
			CallBackRegistry.getInstance().setRegisterCallBack(callBack);
			// Any exception in this method is swallowed, and no callback is invoked.
			autoLogin(activity);
		} catch (Exception e) {

		}

	}

	/**
	 * 先给第三方显示前一次的账号
	 * 
	 * @param activity
	 * @param loginCallBack
	 * @param callBack
	 */
	public static void loginDefault(Activity activity,
			LoginCallBack loginCallBack, RegisterCallBack callBack) {

		try {
			CLog.d("autologin", "loginDefault方法");
			// Unlike login, the gate, isAuth and parameter checks and the callback registration
			// all come before the external auto-login path.
			String ret = CheckUtil.checkMethValid("kpsuper_login");
			if (TextUtils.isEmpty(ret) || !ret.equals("1")) {
				ToastUtil.showToast("用户操作失误！", activity);
				return;
			}
			if (!isAuth) {
				ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
				return;
			}
			if (!ParamUtil.checkLoginParams(activity, loginCallBack, callBack)) {
				return;
			}
			CallBackRegistry.getInstance().setLoginCallBack(loginCallBack);
			CallBackRegistry.getInstance().setRegisterCallBack(callBack);
			// 判断是否允许第三方进行自动登录
			if (JumpManager.isExternalAutoLogin(activity)) {
				CLog.d("autologin", "判断允许外部登录");
				LoginResult result = JumpManager.getAutoLoginInfo();
				if (result != null) {
					String password = DesUtil.decode(result.getPassword());
					if (!TextUtils.isEmpty(password)) {
						if (!result.isTelLogin()) {
							PayManager.getInstance().login(activity,
									result.getAccount(), password);
						} else {
							PayManager.getInstance().login(activity,
									result.getTele(), password);
						}
						return;
					}
				}
			}

			CLog.d("autologin", "普通登录");
			if (!PayConstants.IS_AUTO_LOGIN) {
				login(activity, loginCallBack, callBack);
				return;
			}

			final String last_tel_user = AccountStore
					.getLastTelAccount(activity);// 上次登录成功的手机用户
			final String last_user = AccountStore.getLastAccount(activity);// 上次登录成功的非手机用户
			// If neither a phone user nor a name user has logged in before, the phone login screen
			// opens.
			if (TextUtils.isEmpty(last_user) && TextUtils.isEmpty(last_tel_user)) {// 从未使用过本SDK
				UserUtil.userloginByTel(activity);
			} else {
				// The last login type selects which stored password to decode. An empty result,
				// such as after an account was imported with "", falls back to the phone login
				// screen.
				boolean is_tel = AccountStore.isLastLoginTel(activity);
				if (!is_tel) {
					String password = AccountStore.getStoredPasswd(last_user,
							activity);
					password = DesUtil.decode(password);
					if (TextUtils.isEmpty(password)) {
						UserUtil.userloginByTel(activity);
						return;
					}
					PayManager.getInstance().login(activity, last_user,
							password);
				} else {
					String tele_password = AccountStore
							.getTelStoredPasswd(last_tel_user, activity);
					tele_password = DesUtil.decode(tele_password);
					if (TextUtils.isEmpty(tele_password)) {
						UserUtil.userloginByTel(activity);
						return;
					}
					PayManager.getInstance().login(activity, last_tel_user,
							tele_password);
				}
			}
		} catch (Exception e) {
			// Any failure is logged, with reflective failures unwrapped to their cause, and then
			// falls back to the phone login screen.
			Throwable throwable = null;
			if (e instanceof InvocationTargetException) {
				InvocationTargetException targetEx = (InvocationTargetException) e;
				throwable = targetEx.getTargetException();
			}
			if (null != throwable) {
				LogUtil.out("默认登录出现异常:" + throwable.getMessage());
			} else {
				LogUtil.out("默认登录出现异常:" + e.getMessage());
			}
			UserUtil.userloginByTel(activity);
		}
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param order
	 * @param setting
	 * @param callBack
	 */
	public static void pay(final Activity activity, PayOrder order,
			PaySetting setting, PayCallBack callBack) {

		// The voucher request is posted 180000 ms (3 × 60 × 1000) later on the main looper. It is
		// scheduled before the checks, so it runs even if this payment is refused. It uses the
		// application context.
		if (TelephoneUtil.isTianTianOrKaoPu(activity)) {
			Handler mHandler = new Handler(Looper.getMainLooper());
			Runnable runnable_vouchers = new Runnable() {

				@Override
				public void run() {
					VoucherMsgTask voucherMsgTask = new VoucherMsgTask(activity
							.getApplicationContext());
					voucherMsgTask.requestVouchers(true);
				}
			};
			mHandler.postDelayed(runnable_vouchers, 3 * 60 * 1000);

		}
		String ret = CheckUtil.checkMethValid("kpsuper_pay");
		if (TextUtils.isEmpty(ret) || !ret.equals("1")) {
			ToastUtil.showToast("用户操作失误！", activity);
			return;
		}
		if (!isAuth) {
			ToastUtil.showToast("网络异常，请重启应用！(auth)", activity);
			return;
		}
		if (!ParamUtil.checkPayParams(activity, order, setting, callBack)) {
			ToastUtil.showToast(ReflectResource.getInstance(activity).getString("kaopu_pay_param_check"),
					activity);
			return;
		}
		// The pay callback is stored before either branch, so it stays registered even when only
		// login starts.
		CallBackRegistry.getInstance().setPayCallBack(callBack);
		// Without a login result, the order screen is not opened and only the login flow starts.
		if (UserUtil.getLoginResult() != null) {
			gotoPayActivity(activity, order, setting);
		} else {
			autoLogin(activity);
		}
	}

	/**
	 * 切换账号，退出登录
	 * 
	 * @param context
	 */
	public static void logoutAccount(Context context) {
		// The LOGIN_ACCOUNT flag is cleared before the gate, so it is cleared even when the gate
		// fails.
		KPAppSetting.getInstance(context).saveBooleanKey(
				PayConstants.LOGIN_ACCOUNT, false);
		String ret = CheckUtil.checkMethValid("kpsuper_logoutAccount");
		if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
			FloatWindowManager.getInstance().clear();
			if (CallBackRegistry.getInstance().getLogoutCallBack() != null) {
				// The logout callback runs before the SDK activities finish and before the login
				// result is cleared, so at that point the result is still set.
				CallBackRegistry.getInstance().getLogoutCallBack().onLogout();
			}

			ActivityStack.getInstance().finishAll();
			UserUtil.setLoginResult(null);
		} else {
			ToastUtil.showToast("用户操作失误！", context);
		}
	}

	/**
	 * 注销监听
	 * 
	 * @param logoutCallBack
	 */
	public static void registerLogoutCallBack(LogoutCallBack logoutCallBack) {
		String ret = CheckUtil
				.checkMethValid("kpsuper_registerLogoutCallBack");
		if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
			CallBackRegistry.getInstance().setLogoutCallBack(logoutCallBack);
		} else {
			System.out.println("请调用KPSuperSDK的registerLogoutCallBack接口");
		}
	}

	/**
	 * 设置授权状态，只有标记正确时才生效
	 * 
	 * @param is_auth
	 * @param tag
	 */
	public static void setAuth(boolean is_auth, String tag) {

		// Any other tag is ignored, and a null tag throws, so outside callers cannot change
		// isAuth.
		if (tag.equals("sdk_inner_made")) {
			isAuth = is_auth;
		}

	}

	/**
	 * 释放资源
	 */
	public static void release() {
		String ret = CheckUtil.checkMethValid("kpsuper_release");
		if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
			// Clearing auth first means login and pay are refused until authorization runs again.
			setAuth(false, "sdk_inner_made");

			UserUtil.setLoginResult(null);
			DialogManager.getInstance().closeAllDialog();
			// 关闭广告窗口时会重新显示悬浮球，所以在关闭窗口之后再收起
			FloatWindowManager.getInstance().clear();
			// Clears every stored callback, including the auth and logout callbacks, so they must
			// be registered again.
			CallBackRegistry.getInstance().reset();
			ActivityStack.getInstance().finishAll();
		} else {
			System.out.println("请调用KPSuperSDK的release接口");
		}
	}

	/**
	 * 当游戏内用户选定角色时，将角色数据(服区，角色名等)与游戏传递！
	 * 
	 * @param input_game_server
	 *            ( String ) 区服 eg: 1区
	 * @param input_role_name
	 *            ( String ) 角色名称 eg: 张三
	 * @param input_role_id
	 *            ( String ) 角色id
	 * @param input_is_new_user
	 *            ( int ) 是否为新用户 0:非新用户 1:新用户
	 */
	public static void setUserGameRole(final Context context,
			final String input_game_server, final String input_role_name,
			final String input_role_id, final int input_is_new_user) {
		String ret = CheckUtil.checkMethValid("kpsuper_setUserGameRole");
		if (!TextUtils.isEmpty(ret) && ret.equals("1")) {
			// Sending the role data is left to PayManager. This method only applies the gate.
			PayManager.getInstance().submitRoleInfo(context, input_game_server,
					input_role_name, input_role_id, input_is_new_user);
		} else {
			ToastUtil.showToast("用户操作失误！", context);
		}

	}

	/**
	 * 关闭程序悬浮球
	 * @param context
	 * @param KPLogicDontShow
	 */
	public static void closeSdkFloatWindow(Context context,String KPLogicDontShow){
		// The internal tag skips the gate. Both paths hide the float window and mark it inactive.
		if(!TextUtils.isEmpty(KPLogicDontShow)&&KPLogicDontShow.equals("sdk_inner_made")){
			FloatWindowManager.getInstance().clear();
			PayConstants.ISACTIVE = false;
			return ;
		} else{
			String ret = CheckUtil.checkMethValid("kpsuper_closeFloatView");
			if (!TextUtils.isEmpty(ret) && ret.equals("1")) {

				FloatWindowManager.getInstance().clear();
				PayConstants.ISACTIVE = false;
			} else {
				ToastUtil.showToast("用户操作失误！", context);
			}
		}
	}
	/**
	 * 显示程序悬浮球
	 * @param context
	 * @param KPLogicDontShow
	 */
	public static void showSdkFloatWindow(Context context,String KPLogicDontShow){
		if(!TextUtils.isEmpty(KPLogicDontShow)&&KPLogicDontShow.equals("sdk_inner_made")){
		}

		// While the post-login dialog is showing, the ball is not shown, but ISACTIVE is still set
		// true, so the ball counts as active.
		if(!DialogManager.getInstance().isAfterLandingShow()){
			FloatWindowManager.getInstance().showIfNeeded(context);
		}
		PayConstants.ISACTIVE = true;

	}
	/**
	 * 关闭程序悬浮球
	 */
	public static void closeSdkFloatWindowDontJuage() {
		// Has no gate or tag check.
		FloatWindowManager.getInstance().clear();
		PayConstants.ISACTIVE = false;
	}

	/**
	 * 显示账号中心，未登录时提示先登录
	 * 
	 * @param context
	 * @param displayMode
	 */
	public static void showAccountCenterView(Context context, int displayMode) {
		// Without a login result, it shows a toast and returns, and no dialog opens.
		if (null == UserUtil.getLoginResult()) {
			ToastUtil.showToast("请先登录", context);
			return;
		}
		DialogManager.getInstance().showAccountCenterDialog(context,
				displayMode);
	}

	/**
	 * 退出游戏，需要应用层在回调应有代码来结束Activity或Application
	 * 
	 * @param activity
	 * @param exitCallBack
	 */
	public static void exit(Activity activity, ExitCallBack exitCallBack) {
		// The app itself must end its Activity or Application in the exit callback.
		QuickExitDialog.show2(activity, exitCallBack);
	}

	/**
	 * 屏幕旋转时更新当前屏幕方向
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		CLog.d("screen_auto", "收到屏幕切换信息:");

		// Only when ScreenOrientationAuto in KPFLB.ini is true. Landscape maps to SCREEN_LAND, and
		// every other orientation, including undefined, maps to SCREEN_PORT. The post-login dialog
		// is closed because it was laid out for the old orientation.
		if (PayConstants.KP_TT_SCREEN_AUTO) {
			PayConstants.CURRENT_SCREEN_TYPE = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenType.SCREEN_LAND
					: ScreenType.SCREEN_PORT;
			DialogManager.getInstance().closeAfterLanding();
		}

	}

	public static void onCreate(Activity activity) {

		// Uses the same orientation mapping as onConfigurationChanged, read from the activity's
		// current configuration at creation.
		if (PayConstants.KP_TT_SCREEN_AUTO) {
			Configuration newConfig = activity.getResources().getConfiguration();
			PayConstants.CURRENT_SCREEN_TYPE = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenType.SCREEN_LAND
					: ScreenType.SCREEN_PORT;
			DialogManager.getInstance().closeAfterLanding();
		}
		// 锁屏时收起悬浮球，解锁后按原状态显示；只保留最新的游戏界面的监听
		if (screenReceiver != null) {
			// The old receiver is unregistered from the same application context it was registered
			// on. Without this, each created activity would add another receiver.
			activity.getApplicationContext().unregisterReceiver(screenReceiver);
		}
		screenReceiver = new ScreenBroadcastReceiver(activity);
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		activity.getApplicationContext().registerReceiver(screenReceiver, screenFilter);
	}

	/**
	 * Null until the first onCreate. Afterwards it holds only the receiver for the most recently
	 * created activity.
	 */
	private static ScreenBroadcastReceiver screenReceiver;

}
