/*
 * Validates an account name and password, starts a network login three seconds later, and on a
 * signed reply with data builds and signs a UserInfo, saves the account and drives the post-login
 * UI, services and callbacks. login and loginAndCloseDialogs fill the shared fields username, pwd,
 * params and loginRequester. They create a pending ApkInfoDownloadTask with this object as its
 * callback and start a DelayThread. After the thread's sleep, MessageHandler executes whichever
 * task loginTask holds, if that task is still pending. doInBackground sends params through
 * loginRequester, and onSuccess, onfailure or onCancle report to the registered login callback and
 * close the loading dialog.
 */
package com.zalrezo.pay.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.kaopu.supersdk.utils.DesUtil;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.view.UpdateUsernameDialog;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.request.LoggedKeyRequest;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.activity.AntiAddictionWebActivity;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.WelcomeToast;
import com.kaopu.supersdk.utils.CharUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录Presenter类
 */
@SuppressWarnings("unchecked")
public final class LoginPresenter extends BaseTask implements TaskCallback {

	/* 请求登录api */
	private LoggedKeyRequest loginRequester;
	private ApkInfoDownloadTask loginTask;

	/**
	 * Request parameters built by login or loginAndCloseDialogs and read by doInBackground, so
	 * they must be set before the task runs.
	 */
	private List<NameValuePair> params;

	// 用于判断登录失败时，是否进行打开登录框
	private boolean showLoginOnFailure = true;
	private String username;
	/**
	 * DES-encoded password kept after validation so that onSuccess can store it with the account.
	 */
	private String pwd;

	public LoginPresenter(Context context) {
		super(context);
	}

	/**
	 * 登录之前对用户名和密码进行校验
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            <pre>
	 * 	注意，这里的password为原始密码，不是加密后的密码
	 * </pre>
	 * @return 校验是否通过
	 */
	private boolean validateInput(String username, String password) {
		// username is stored before any check, so even rejected input replaces the value that
		// onSuccess later saves.
		this.username = username;

		/* 校验用户名 */
		if (username.equals("")) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext)
					.getString("kaopu_msg_account_is_null"), mContext);
			return false;
		}
		int rest = CheckUtil.length(username);
		if (rest == 0) {
			ToastUtil.showToast(ReflectResource.getInstance(this.mContext)
					.getString("kaopu_check_username_valid"), mContext);
			return false;
		}
		/* 校验密码 */
		if (password.equals("")) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext)
					.getString("kaopu_msg_password_is_null"), mContext);
			return false;
		}
		if (!CheckUtil.checkpwdValid(password)) {
			ToastUtil.showToast("密码长度为6-29位", mContext);
			return false;
		}
		return true;
	}

	/**
	 * 输入账号、密码成功后，发起登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void login(String username, String password) {
		try {
			DialogManager.getInstance().showProgressDialog("", mContext);
			// Each call to login resets the flag so that a failed reply reopens the login dialog;
			// loginAndCloseDialogs leaves the flag unchanged.
			showLoginOnFailure = true;
			/* 对用户和密码的合法性进行校验，校验通过才发起登录 */
			boolean isvalid = validateInput(username, password);
			if (!isvalid) {
				DialogManager.getInstance().closeProgressDialog();
				return;

			}
			// The task is not executed here. DelayThread posts to MessageHandler after three
			// seconds, and the handler executes loginTask at that point. The handler binds to the
			// calling thread's Looper, so this code must run on a thread that has one.
			MessageHandler messageHandler = new MessageHandler();
			DelayThread delayThread = new DelayThread(messageHandler);
			delayThread.start();
			// An earlier task that has not finished is cancelled. Whichever delay thread fires
			// first afterwards executes the new task, because MessageHandler reads the field only
			// when the message arrives.
			if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
				loginTask.cancel(true);
				loginTask = null;
			}
			loginRequester = new LoggedKeyRequest(mContext);
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", username));
			// Only the DES-encoded password is sent or kept; the plain password is not stored in
			// any field.
			params.add(new BasicNameValuePair("pwd", DesUtil
					.encode(password)));
			this.pwd = DesUtil.encode(password);
			loginTask = new ApkInfoDownloadTask(this, mContext);
			this.loginRequester.setKey(NetAddressUriSetting.LOGIN_ALL_WAY);

			DialogManager.getInstance().showLoginLoadingDialog(mContext, loginTask, username,delayThread);
			DialogManager.getInstance().closeRegisterDialog();
		} catch (Exception e) {
		}

	}

	/**
	 * Same flow as login, except that no progress dialog is opened, showLoginOnFailure is not
	 * reset, and every dialog is closed before the loading dialog appears.
	 */
	public void loginAndCloseDialogs(String username, String password) {
		try {
			/* 对用户和密码的合法性进行校验，校验通过才发起登录 */
			boolean isvalid = validateInput(username, password);
			if (!isvalid) {
				DialogManager.getInstance().closeProgressDialog();
				return;

			}
			MessageHandler messageHandler = new MessageHandler();
			DelayThread delayThread = new DelayThread(messageHandler);
			delayThread.start();
			if (loginTask != null
					&& loginTask.getStatus() != AsyncTask.Status.FINISHED) {
				loginTask.cancel(true);
				loginTask = null;
			}
			loginRequester = new LoggedKeyRequest(mContext);
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("pwd", DesUtil
					.encode(password)));
			this.pwd = DesUtil.encode(password);
			loginTask = new ApkInfoDownloadTask(this, mContext);
			this.loginRequester.setKey(NetAddressUriSetting.LOGIN_ALL_WAY);

			DialogManager.getInstance().closeAllDialog();
			DialogManager.getInstance().showLoginLoadingDialog(mContext,
					loginTask, username, delayThread);
			DialogManager.getInstance().closeRegisterDialog();
		} catch (Exception e) {
		}
	}
	/**
	 * Waits three seconds on its own thread, then posts an empty message so that execution happens
	 * on the handler's thread.
	 */
	public final class DelayThread extends Thread{

		private MessageHandler messageHandler;

		public DelayThread(MessageHandler messageHandler) {
			this.messageHandler = messageHandler;
		}

		@Override
		public void run() {
			super.run();
			try {
				// If the thread is interrupted during the sleep, no message is sent and this
				// thread never triggers the task.
				Thread.sleep(3000);
				messageHandler.sendEmptyMessage(0);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess(Object obj) {
	    DialogManager.getInstance().closeProgressDialog();
	    LogUtil.d("login", "登录成功");
	    DialogManager.getInstance().closeRegisterByNameDialog();
		DialogManager.getInstance().closeRegisterByTelDialog();
		DialogManager.getInstance().closeRegisterDialog();
		try {
			String content = (String) obj;
			// The reply is decoded into a LoginResult, and any parse error is caught below and
			// reported as a login failure.
			ResultWrapper<LoginResult> resultWrap = HttpToolkit
					.dataSwitchAndDecodeData(content, LoginResult.class);
			boolean ischecked = HttpToolkit.checkSign(resultWrap, mContext);
			if (ischecked) {
				/* 校验通过，登录成功 */
				if (resultWrap.getData() != null) {

					/* 登录成功，保存登录状态并组装用户信息（注册后登录时也记到本次登录的账号下） */
					PayConstants.LOGIN_ACCOUNT = username;
					// Records a true flag in the app settings, using the logged-in account name as
					// the key.
					KPAppSetting.getInstance(LoginPresenter.this.mContext)
							.saveBooleanKey(PayConstants.LOGIN_ACCOUNT,
									true);
					UserInfo user = new UserInfo();
					user.setAppid(PayConstants.APPID);
					user.setChannelKey(PayConstants.CHANNEL_KEY);
					user.setDevicetype("android");
					user.setImei(PayConstants.IMEI);
					user.setOpenid(resultWrap.getData().getOpenid());
					// r is a random index from 0 to oauthkeys.length - 1. It is stored in
					// UserInfo, appended to the signed text and passed as the encryption index, so
					// all three must use the same value.
					int r = new Random()
							.nextInt(PayConstants.oauthkeys.length);
					user.setR(r);
					user.setTag(PayConstants.TAG);
					user.setTagid(PayConstants.TAG_ID);
					user.setToken(resultWrap.getData().getAccesstoken());
					user.setVersion(PayConstants.APP_VERSION);
					user.setVerifyurl(resultWrap.getData().getVurl() + "?"
							+ resultWrap.getData().getVdata());
					StringBuilder preSignBuilder = new StringBuilder();
					// The signed text joins appid, channel key, the literal android, IMEI, openid,
					// r, tag, tag id and access token with no separators. Changing this order or
					// any field changes the sign; for example, r = 2 puts the digit 2 between the
					// openid and the tag.
					preSignBuilder.append(PayConstants.APPID)
							.append(PayConstants.CHANNEL_KEY).append("android")
							.append(PayConstants.IMEI)
							.append(resultWrap.getData().getOpenid())
							.append(r).append(PayConstants.TAG)
							.append(PayConstants.TAG_ID)
							.append(resultWrap.getData().getAccesstoken());
					SDKCJEncrypt encrypt = new SDKCJEncrypt();
					encrypt.setSource(preSignBuilder.toString());
					encrypt.setCryptType(6);
					encrypt.setIndex(r);
					String sign = SDKEncryptJni.getInstance().Encrypt(encrypt,
							null);
					user.setSign(sign);
					user.setUsername(resultWrap.getData().getUsername());
					user.setUserid(resultWrap.getData().getUserid());
					user.setIconurl(resultWrap.getData().getImg());
					user.setDescription(resultWrap.getData().getDescription());
					/* 保存返回参数 */
					UserUtil.setLoginResult(resultWrap.getData());
					// Only an isTelLogin value of "1" selects the phone branch, and any other
					// value is treated as a name login. A null value throws into the catch below.
					boolean telway = false;
					/* 保存登录方式,默认name登录 */
					telway = resultWrap.getData().getIsTelLogin()
							.equals("1") ? true : false;
					CLog.d("loginway", "登录返回:" + telway);
					if (telway) {
						// Saves the account name with the encoded password under the phone login
						// key, then closes the phone-side login dialogs.
						AccountStore.saveAccount(mContext,
								"login_from_tel", username,
								pwd);
						UserUtil.getLoginResult().setTelLogin(true);
						DialogManager.getInstance().closeLoginDialog();
						DialogManager.getInstance().closeLoginAllWayDialog();
						DialogManager.getInstance().refreshRegisterByTelStatus(
								1);
					} else {
						AccountStore.saveAccount(mContext,
								"login_from_name", username,
								pwd);
						UserUtil.getLoginResult().setTelLogin(false);
						DialogManager.getInstance().closeLoginByNameDialog();
						DialogManager.getInstance().closeLoginAllWayDialog();
						DialogManager.getInstance().refreshRegisterByNameStatus(
								1, "");
					}
					/* 手机号作为账号登录的用户，弹出修改账号框 */
					if (CharUtil.isPhoneNumber(UserUtil.getLoginResult().getUcusername())){
						DialogManager.getInstance().showResetUsernameDialog(mContext);
					}else{
						/* 判断是否需要访问防沉迷界面 */
						CLog.d("防沉迷",
								"antiaddiction:"
										+ resultWrap.getData()
												.getAntiaddiction()
										+ "; idcard:"
										+ resultWrap.getData().getIdcard());
						// Opens the anti-addiction page one second later, and only when the flag
						// is 1 and no ID card is on record. The Handler posts to the calling
						// thread's Looper.
						if (resultWrap.getData().getAntiaddiction() == 1
								&& TextUtils.isEmpty(resultWrap.getData()
										.getIdcard())) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(mContext,
											AntiAddictionWebActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(intent);
								}
							}, 1000);
						}
						/* 获取用户详细信息 */
						CallBackRegistry.getInstance().setUCGetUserInfoCallBack(
								new UCGetUserInfoCallBack() {
									@Override
									public void onRequestSuccess(
											UCUserInfoResult result) {
										UserUtil.setUcUserInfoResult(result);
									}

									@Override
									public void onRequestFailure() {
									}
								});
						/* 开启数据同步 */
						PayManager.getInstance().startDataSync(mContext);

						// The welcome toast and onLoginSuccess run only when a login callback is
						// registered. The toast shows the phone number for a phone login and the
						// account name otherwise.
						if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
							 WelcomeToast welcomeToast = new  WelcomeToast();
							 welcomeToast.showWelcomeToast(mContext, "1".equals(UserUtil.getLoginResult().getIsTelLogin()) ? 
									 UserUtil.getLoginResult().getTele() 
									 : UserUtil.getLoginResult().getUcusername());
							 CallBackRegistry.getInstance().getLoginCallBack().onLoginSuccess(user);
						}

						Intent servieIntent = new Intent(mContext,
								PushMsgService.class);
						// Stopping the push service before starting it restarts the service for
						// the new login.
						mContext.stopService(servieIntent);
						mContext.startService(servieIntent);

						// 启动悬浮窗
						boolean isForeground = Utils.isAppOnForeground(mContext);
						// In the foreground the float window is shown now; otherwise it is cleared
						// and enableShow(1) is called instead.
						if (isForeground) {
							FloatWindowManager.getInstance().show(mContext);
						} else {
							FloatWindowManager.getInstance().clear();
							FloatWindowManager.getInstance().enableShow(1);
						}
						// 启动logo提示任务

						LogoParamTask tip = new LogoParamTask(mContext);
						tip.requestLogoParam(new LogoParamTask.LogoParamListener() {

							@Override
							public void onLogoParam(LogoParamInfo param) {
								 // The logo tip is shown only while the stored show count is below
								 // the server's count, and each showing adds one. With a server
								 // count of 3, the tip appears the first three times this listener
								 // fires.
								 if(KPSDKParams.getInstance(mContext).getLogoTipShowCount() < param.getCount()){
									 KPSDKParams.getInstance(mContext).addLogoTipShowCount();
									 FloatWindowManager.getInstance().getFloatView().showParam(param);
								 }
							}
						});
						DialogManager.getInstance().closeAllDialog();

						PayManager.getInstance().loadAdverts(mContext, 2);//启动公告
					}
				} else {
					// A signed reply with no data means the login failed, so the server message is
					// shown and the callback is told.
					CLog.d("logonresult", "登录失败" + showLoginOnFailure);
					ToastUtil.showToast(resultWrap.getMsg(), mContext);
					DialogManager.getInstance().closeProgressDialog();
					if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
						CallBackRegistry.getInstance().getLoginCallBack().onLoginFailed();
					}
					// 登录框在登录中提示框显示时不会打开，先关闭提示框
					DialogManager.getInstance().closeLoginLoadingDialog();
					if (showLoginOnFailure) {
						DialogManager.getInstance().showLoginDialog(mContext);
					}
					// With no stored update_username_time, the default Long.MAX_VALUE is never
					// below the current time. The update dialog therefore appears only for a
					// phone-number name whose stored time has already passed.
					if (CharUtil.isPhoneNumber(username) && KPSDKParams.getInstance(mContext)
							.loadLongKey("update_username_time", Long.MAX_VALUE) < System.currentTimeMillis()) {
						new UpdateUsernameDialog(mContext).customShow();
					}
					FloatWindowManager.getInstance().clear();
				}

			} else {
				// A failed signature check shows a data error and reports failure, but it does not
				// reopen the login dialog or clear the float window.
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_msg_data_check_err"), mContext);
				if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
					CallBackRegistry.getInstance().getLoginCallBack().onLoginFailed();
				}
			}
		} catch (Exception e) {
            // Any exception while handling the reply, including a non-String result, reports
            // failure, clears the float window and shows a login error.
            LogUtil.out("登录成功返回数据解析异常："+e.getMessage());
            if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
                CallBackRegistry.getInstance().getLoginCallBack().onLoginFailed();
            }
            FloatWindowManager.getInstance().clear();
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_login_err")
					, mContext);
		}
		// Reached on every path through this method, so the loading dialog is always closed.
		DialogManager.getInstance().closeLoginLoadingDialog();
	}

	@Override
	public void onfailure(Object obj) {
	    // A request failure reports to the callback, closes the progress and loading dialogs,
	    // clears the float window and then calls UserUtil.userlogin.
	    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_request_err")
				, mContext);
		if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
			CallBackRegistry.getInstance().getLoginCallBack().onLoginFailed();
		}
		DialogManager.getInstance().closeProgressDialog();
		FloatWindowManager.getInstance().clear();
		DialogManager.getInstance().closeLoginLoadingDialog();
		UserUtil.userlogin(mContext);
	}

	@Override
	public void onCancle(Object obj) {
		// Cancellation does the same as a request failure, except that no toast is shown and the
		// progress dialog is left as it is.
		if (CallBackRegistry.getInstance().getLoginCallBack() != null) {
			CallBackRegistry.getInstance().getLoginCallBack().onLoginFailed();
		}
		FloatWindowManager.getInstance().clear();
		UserUtil.userlogin(mContext);
		DialogManager.getInstance().closeLoginLoadingDialog();
	}

	@Override
	public Object doInBackground() throws BaseException {
		return loginRequester.fetch(params);
	}

	@SuppressLint("HandlerLeak")
    final class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The task is read from the field when the message arrives. The PENDING check keeps an
			// already running or finished task from being executed again, which AsyncTask would
			// reject with an exception.
			if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.PENDING) {
				loginTask.execute();
			}
		}
	}
}
