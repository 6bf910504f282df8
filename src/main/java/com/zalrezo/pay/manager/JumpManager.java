/*
 * Starts the companion APK flow and shares the last login with that app. jump writes the last
 * account, the login type and the stored password as DES-encoded JSON to a file under external
 * storage, or under the download cache directory when no card is mounted. It then asks
 * ApkInfoLoader for info of type "2" and lets JumpCallback launch or download the app. The
 * package-level handler field, set by the callbacks, is what DelayRunnable signals after two
 * seconds. getAutoLoginInfo reads the same file back into a LoginResult and deletes it.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog2.DownloadDialog;
import com.zalrezo.pay.dialog2.FlbDownloadDialog;
import com.zalrezo.pay.download.PayDownloadWorker;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.task.ApkInfoLoader;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.TelephoneUtil;
import com.kaopu.supersdk.utils.download.BaseDownloadOperate;
import com.kaopu.supersdk.utils.download.intf.IConnectedCallBack;
import com.kaopu.supersdk.utils.download.service.BaseDownloadInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class JumpManager {
	private static JumpManager instance;

	public static JumpManager getInstance() {
		if (null == instance) {
			instance = new JumpManager();
		}
		return instance;
	}

	private JumpManager() {
	}

	/**
	 * Shorthand that always launches the app when it is already installed (forward = true).
	 */
	public void jump(Context mContext, boolean showDialog, int actionType,
			String data) {
		jump(mContext, showDialog, true, actionType, data);
	}

	public void jump(final Context context, final boolean showDialog,
			final boolean forward, final int actionType, final String data) {
		CLog.d("jumpApk", "启动福利宝APK:; 请求code" + actionType);
		String telAccount = AccountStore.getLastTelAccount(context);
		String account = AccountStore.getLastAccount(context);
		boolean isLastLoginTel = AccountStore.isLastLoginTel(context);
		String pass = "";
		// The password comes from the store that matches the last login type: the phone account
		// for a phone login, the plain account otherwise. Both account names are written either
		// way.
		if (!isLastLoginTel) {
			pass = AccountStore.getStoredPasswd(account, context);
		} else {
			pass = AccountStore.getTelStoredPasswd(telAccount, context);
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("u", account + "");
			obj.put("tel", isLastLoginTel);
			obj.put("p", pass + "");
			obj.put("ua", telAccount + "");
			// The file is written before the APK info is requested, so it exists whether the app
			// is later launched or installed.
			saveAutoLoginFile(obj.toString());
			CLog.d("write", "写入");
		} catch (JSONException e) {

		}
		final Context appContext = context.getApplicationContext();
		// The loader gets the application context, while the caller's context goes to JumpCallback
		// for dialogs and launching.
		new ApkInfoLoader(appContext, new JumpCallback(this, appContext,
				forward, actionType, context, data, showDialog))
				.loadApkInfo("2");
	}

	/**
	 * 非内置时弹窗后用浏览器打开地址，否则在WiFi下静默下载
	 */
	public static void downloadApk(final Context context,
			final String urlStr, final boolean buildin) {
		CLog.d("jumpAPK", "开始下载apk");
		try {
			// With buildin false, a dialog is shown and confirming it opens the URL in a browser
			// through ACTION_VIEW; the forward flag is not read.
			if (!buildin) {
				DownloadDialog.showDownload(context, new FlbDownloadDialog.DownloadListener2() {

					@Override
					public void onChoice(boolean forward) {
						try {
							Uri uri = Uri.parse(urlStr + "");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(intent);
						} catch (Exception e) {

						}
					}
				});
			} else {
				// The silent download runs only on Wi-Fi; otherwise nothing is downloaded here and
				// the caller's dialog is the only path.
				if (!TelephoneUtil.isWifiEnable(context)) {
					return;
				}
				CLog.d("download", "开始静默下载");
				final BaseDownloadInfo info = new BaseDownloadInfo();
				// The file is saved as goody_bag.apk in the app's external files directory. The
				// URL also serves as the task identification, so repeated calls for one URL use
				// the same id.
				info.setSaveDir(context.getExternalFilesDir(null)
						.getAbsolutePath());
				info.setDownloadWorkerClassName(PayDownloadWorker.class.getName());
				info.setIdentification(urlStr);
				info.setSaveName("goody_bag.apk");
				info.setUrl(urlStr);
				CLog.d("download", "下载信息:" + info.getSaveDir() + "/"
						+ info.getSaveName() + ";;;;" + info.getUrl());
				// The task itself is added from the callback, using the same info object.
				BaseDownloadOperate.addNewDownloadTask2(context, info,
						new IConnectedCallBack() {
					@Override
					public void doTask() {
						BaseDownloadOperate.addNewDownloadTask(context, info);
					}

				});
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Shared by JumpCallback, ApkDownloadCallback and DelayRunnable. Each launch path assigns it
	 * just before starting a DelayRunnable, which reads it when it wakes.
	 */
	Handler handler = null;

	public final class DelayRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// The two-second wait keeps the loading dialog on screen before LaunchHandler
				// closes it. The message goes to whichever handler is set at that moment, on the
				// looper of the thread that created that handler; an interruption skips the
				// message.
				Thread.sleep(2000);
				handler.sendEmptyMessage(0);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Returns null when the file is missing, unreadable, not JSON or has no tel field; u, ua and p
	 * default to empty strings.
	 */
	public static LoginResult getAutoLoginInfo() {
		JSONObject obj = readAutoLoginFile();
		if (obj != null) {
			LoginResult info = new LoginResult();
			try {
				info.setTelLogin(obj.getBoolean("tel"));
				info.setAccount(obj.optString("u", ""));
				info.setTele(obj.optString("ua", ""));
				info.setPassword(obj.optString("p", ""));
			} catch (JSONException e) {
				return null;
			}
			return info;
		}
		return null;
	}

	/**
	 * Uses the same path rule as saveAutoLoginFile: the external storage root when mounted,
	 * otherwise the download cache directory, followed by the KP folder and the auto-login file
	 * name.
	 */
	private static JSONObject readAutoLoginFile() {
		try {
			String st = Environment.MEDIA_MOUNTED; // 判断sd卡是否存在
			File dbFile = null;
			String filePath = null;
			boolean haveSDCard = (Environment.getExternalStorageState().equals(st));
			if (haveSDCard) {
				filePath = Environment.getExternalStorageDirectory().toString()
						+ File.separator + PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_JUMP_AUTOLOGIN;
			} else {
				filePath = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_JUMP_AUTOLOGIN;
			}

			dbFile = new File(filePath);
			File parentFile = dbFile.getParentFile();
			// The parent directory is created here too, even though the file is only read
			// afterwards.
			if (!(parentFile.exists() && parentFile.isDirectory())) {
				parentFile.mkdirs();
			}
			if (!dbFile.exists()) {
				return null;
			}
			InputStreamReader isr = new InputStreamReader(
					new FileInputStream(dbFile));
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			String mimeTypeLine = null;
			// Lines are joined without separators, so the decoded text must not depend on line
			// breaks.
			while ((mimeTypeLine = br.readLine()) != null) {
				str = str + mimeTypeLine;
			}
			br.close();
			
			// The file is deleted after reading and before decoding, so the data can be read only
			// once; a decode or JSON failure still loses it.
			dbFile.delete();
			
			str = DesUtil.decode(str);
			return new JSONObject(str);
		} catch (Exception e) {

		}
		return null;
	}

	private static void saveAutoLoginFile(String data) {
		try {
			CLog.d("saveauto", "保存自动信息");
			// Encoding comes first, so if it throws nothing is written.
			String jm = DesUtil.encode(data + "");
			CLog.d("saveauto", "保存自动信息加密");
			String st = Environment.MEDIA_MOUNTED; // 判断sd卡是否存在
			File dbFile = null;
			String filePath = null;
			boolean haveSDCard = (Environment.getExternalStorageState().equals(st));
			if (haveSDCard) {
				filePath = Environment.getExternalStorageDirectory().toString()
						+ File.separator + PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_JUMP_AUTOLOGIN;
			} else {
				filePath = Environment.getDownloadCacheDirectory().toString()
						+ File.separator + PayConstants.KP_FOLDER_PATH
						+ PayConstants.KP_JUMP_AUTOLOGIN;
			}

			dbFile = new File(filePath);
			File parentFile = dbFile.getParentFile();
			if (!(parentFile.exists() && parentFile.isDirectory())) {
				parentFile.mkdirs();
			}
			if (!dbFile.exists()) {
				dbFile.createNewFile();
			}
			// FileOutputStream truncates the file, so each save replaces the previous contents.
			OutputStreamWriter osw = new OutputStreamWriter(
					new FileOutputStream(dbFile));
			BufferedWriter fw = new BufferedWriter(osw);
			fw.write(jm + "");
			fw.flush();
			osw.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Any lookup failure, including a package that is not found, counts as not installed; a null
	 * name becomes the text "null" through the concatenation.
	 */
	public static boolean isPackageInstalled(Context ctx, String packageName) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(
					packageName + "", 0);
		} catch (Exception e) {

		}

		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读取assets中KPFLB.ini的ExternalAutoLogin开关，读取失败返回false
	 */
	public static boolean isExternalAutoLogin(Context ctx) {
		boolean result = false;
		try {
			Properties lolProps = new Properties();
			InputStream in = (ctx.getResources().getAssets()).open("KPFLB.ini");
			try {
				lolProps.load(in);
			} finally {
				in.close();
			}

			// A missing key makes get return null and toString throw, which is caught as false;
			// only "true", in any letter case, gives true.
			result = Boolean.parseBoolean(lolProps.get("ExternalAutoLogin")
					.toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return result;
	}

}
