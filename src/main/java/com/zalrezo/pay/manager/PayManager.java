/*
 * Acts as one process-wide entry point for account, payment, messaging, VIP and advert requests.
 * Each public method builds a fresh task object with the given Context, stores it in that
 * operation's field in place of any earlier one, and starts it at once, passing the arguments
 * through. Results travel back through the tasks themselves or through callbacks passed in by the
 * caller. cancelApkStatus is the only method that acts on a task stored by an earlier call, and
 * requestVouchersDelayed defers one request to the main thread.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.pay.adapter.UserMsgAdapter;
import com.zalrezo.pay.callback.EnableprivilegeCallBack;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.dialog.PayRecordDialog;
import com.zalrezo.pay.model.kpresponse.GameMsgInfo;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.task.AccountBindingTask;
import com.zalrezo.pay.task.AccountQueryTask;
import com.zalrezo.pay.task.AdAuthTask;
import com.zalrezo.pay.task.AdvertTask;
import com.zalrezo.pay.task.ApkStatusTask;
import com.zalrezo.pay.task.BindEmailTask;
import com.zalrezo.pay.task.ChangePasswdTask;
import com.zalrezo.pay.task.CheckCodeTask;
import com.zalrezo.pay.task.CoinRecordRequest;
import com.zalrezo.pay.task.EmailBindPresenter;
import com.zalrezo.pay.task.EmailBindingTask;
import com.zalrezo.pay.task.EmailCodeTask;
import com.zalrezo.pay.task.EnablePrivilegeTask;
import com.zalrezo.pay.task.FindAccountEmailRequest;
import com.zalrezo.pay.task.GameMsgTask;
import com.zalrezo.pay.task.GetCodeTask;
import com.zalrezo.pay.task.GetCodeTask2;
import com.zalrezo.pay.task.HelpTask;
import com.zalrezo.pay.task.LoginPresenter;
import com.zalrezo.pay.task.LoginRequest;
import com.zalrezo.pay.task.MessageReadTask;
import com.zalrezo.pay.task.PasswordChangeTask;
import com.zalrezo.pay.task.PasswordModifier;
import com.zalrezo.pay.task.PayRecordTask;
import com.zalrezo.pay.task.PhoneCodeTask;
import com.zalrezo.pay.task.PrivilegeListSetTask;
import com.zalrezo.pay.task.PrivilegeSetRequest;
import com.zalrezo.pay.task.RegisterTask;
import com.zalrezo.pay.task.RenameTask;
import com.zalrezo.pay.task.ResetPasswordRequest;
import com.zalrezo.pay.task.RoleInfoTask;
import com.zalrezo.pay.task.SendEmailRequest;
import com.zalrezo.pay.task.SignInTask;
import com.zalrezo.pay.task.TelBindingTask;
import com.zalrezo.pay.task.UcAccountTask;
import com.zalrezo.pay.task.UpdateVersionTask;
import com.zalrezo.pay.task.UserInfoRequest;
import com.zalrezo.pay.task.UserInfoUpdateTask;
import com.zalrezo.pay.task.UserMsgTask;
import com.zalrezo.pay.task.VipPrivilegeTypeTask;
import com.zalrezo.pay.task.VipUserGrowthTask;
import com.zalrezo.pay.task.VouchersTask;
import com.zalrezo.pay.util.CLog;

import java.util.List;

public final class PayManager {

	/**
	 * 单例
	 */
	private static PayManager instance;

	/**
	 * Creates the manager on the first call and returns that same object afterwards.
	 */
	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}

		return instance;
	}

	/**
	 * 私有构造方法
	 */
	private PayManager() {
	}
	/**
	 * Set by checkPassword; each call replaces it with a new request object.
	 */
	private LoginRequest loginRequest;


	/**
	 * 重置密码
	 */
	private ResetPasswordRequest resetPasswordRequest;

	private CheckCodeTask checkCodeTask;
	
	/**
	 * 绑定手机号码
	 */
	private TelBindingTask telBindingTask;
	
	private ChangePasswdTask changePasswdTask;

	private FindAccountEmailRequest findAccountEmailRequest;
	
	private SendEmailRequest sendEmailRequest;
	
	private PasswordModifier passwordModifier;

	/**
	 * 用户登录
	 */
	private LoginPresenter loginPresenter;
	
	/**
	 * 注册
	 */
	private RegisterTask registerTask;
	
	/**
	 * 获取验证码
	 */
	private GetCodeTask getCodeTask;

	private PhoneCodeTask phoneCodeTask;
	
	private RoleInfoTask roleInfoTask;
	
	/**
	 * 重命名
	 */
	private RenameTask renameTask;

	/**
	 * 检测更新
	 */
	private UpdateVersionTask updateVersionTask;

	/**
	 * 修改账号密码
	 */
	private PasswordChangeTask passwordChangeTask;

	private AccountQueryTask accountQueryTask;


	/**
	 * 支付记录
	 */
	private PayRecordTask payRecordTask;

	/**
	 * 充值记录
	 */
	private CoinRecordRequest coinRecordRequest;

	/**
	 * 刷新信息
	 */
	private UserInfoUpdateTask userInfoUpdateTask;

	private UserMsgTask userMsgTask;


	/**
	 * 游戏消息
	 */
	private GameMsgTask gameMsgTask;


	private EmailBindPresenter emailBindPresenter;

	private MessageReadTask messageReadTask;

	/**
	 * 帮助中心
	 */
	private HelpTask helpTask;

	private BindEmailTask bindEmailTask;

	/**
	 * 获取APK状态
	 */
	private ApkStatusTask apkStatusTask;

	/**
	 * vip提升等级
	 */
	private VipUserGrowthTask vipUserGrowthTask;

	/**
	 * 签到
	 */
	private SignInTask signInTask;
	/**
	 * 请求特权信息接口
	 */
	private VipPrivilegeTypeTask vipPrivilegeTypeTask;

	/**
	 * 请求特权设置信息
	 */
	private PrivilegeSetRequest privilegeSetRequest;

	private PrivilegeListSetTask privilegeListSetTask;


	/**
	 * 邮箱绑定
	 */
	private EmailBindingTask emailBindingTask;

	private EmailCodeTask emailCodeTask;


	private GetCodeTask2 getCodeTask2;

	private VouchersTask vouchersTask;

	/**
	 * 特权开启
	 */
	private EnablePrivilegeTask enablePrivilegeTask;

	/**
	 * 广告信息
	 */
	private AdvertTask advertTask;

	private AdAuthTask adAuthTask;

	private UcAccountTask ucAccountTask;

	/**
	 * Passes callBack straight to the new task together with typeName, so the caller's callback
	 * receives the outcome.
	 */
	public void enablePrivilege(Context context, String typeName, EnableprivilegeCallBack callBack){
		enablePrivilegeTask = new EnablePrivilegeTask(context);
		enablePrivilegeTask.enablePrivilege(typeName, callBack);

	}

	/**
	 * pid and setData reach the task unchanged; nothing is returned here.
	 */
	public void setPrivilege(Context context, String pid, String setData){
		privilegeSetRequest = new PrivilegeSetRequest(context);
		privilegeSetRequest.setPrivilege(pid, setData);
	}

	/**
	 * Paging values are strings here and pass through without parsing.
	 */
	public void requestPrivilegeSetList(Context context, String pageSize, String currentPage){
		privilegeListSetTask = new PrivilegeListSetTask(context);
		privilegeListSetTask.requestPrivilegeSetList(pageSize, currentPage);
	}


	/**
	 * Replacing apkStatusTask means that, once a new status request starts, an earlier one can no
	 * longer be cancelled through cancelApkStatus.
	 */
	public void requestApkStatus(Context context, int type){
		apkStatusTask = new ApkStatusTask(context);
		apkStatusTask.requestApkStatus(type);
	}

	/**
	 * Cancels only the task from the latest requestApkStatus call, and does nothing if requestApkStatus was
	 * never called.
	 */
	public void cancelApkStatus(){
		if (apkStatusTask != null) {
			apkStatusTask.cancelRequest();
		}
	}

	/**
	 * Uses GetCodeTask2, a separate class from the GetCodeTask used by requestTelCode, and takes
	 * no phone number.
	 */
	public void requestGiftCheckCode(Context context){
		getCodeTask2 = new GetCodeTask2(context);
		getCodeTask2.requestCode();
	}

	/**
	 * Starts a sign-in request on a new SignInTask.
	 */
	public void signIn(Context context){
		signInTask = new SignInTask(context);
		signInTask.signIn();
	}


	/**
	 * Starts a user-growth request on a new VipUserGrowthTask.
	 */
	public void requestUserGrowth(Context context){
		vipUserGrowthTask = new VipUserGrowthTask(context);
		vipUserGrowthTask.requestUserGrowth();
	}


	/**
	 * Starts a privilege-type request on a new VipPrivilegeTypeTask.
	 */
	public void requestPrivilegeTypes(Context context){
		vipPrivilegeTypeTask = new VipPrivilegeTypeTask(context);
		vipPrivilegeTypeTask.requestPrivilegeTypes();
	}

	/**
	 * Starts a user-info fetch; the field it writes is declared just below this method.
	 */
	public void startDataSync(Context context){
		userInfoRequest = new UserInfoRequest(context);
		userInfoRequest.requestUserInfo();
	}
	private UserInfoRequest userInfoRequest;

	/**
	 * Hands the given UCUserInfoResult to the update task as it is.
	 */
	public void updateUserInfo(Context context, UCUserInfoResult userInfo){
		userInfoUpdateTask = new UserInfoUpdateTask(context);
		userInfoUpdateTask.updateUserInfo(userInfo);
	}

	public void startRename(Context context, String url){
		// Builds an AccountQueryTask and starts it with startQuery.
		accountQueryTask = new AccountQueryTask(context);
		accountQueryTask.startQuery();
	}

	public void loginAndCloseDialogs(Context context, final String account, String password){
		loginPresenter = new LoginPresenter(context);
		// Uses loginAndCloseDialogs, while login calls login on the same presenter type.
		loginPresenter.loginAndCloseDialogs(account, password);
	}

	/**
	 * Runs the same LoginPresenter.loginAndCloseDialogs call as loginAndCloseDialogs, on a new
	 * presenter.
	 */
	public void checkCodeWithRetry(Context context, final String account, String password){
		loginPresenter = new LoginPresenter(context);
		loginPresenter.loginAndCloseDialogs(account, password);
	}

	/**
	 * Writes the same loginPresenter field as the two methods above, so only the presenter from
	 * the latest of the three calls stays referenced.
	 */
	public void login(Context context, final String account, String password){
		loginPresenter = new LoginPresenter(context);
		loginPresenter.login(account, password);
	}


	public void checkPassword(Context context, final String name, String password){
		loginRequest = new LoginRequest(context);
		// Uses LoginRequest rather than LoginPresenter, with the same two arguments as login.
		loginRequest.login(name, password);
	}

	/**
	 * Arguments reach the task in the same order: name, phone, password, verifyCode.
	 */
	public void register(Context context, String name, String phone, String password, String verifyCode){
		registerTask = new RegisterTask(context);
		registerTask.register(name, phone, password, verifyCode);
	}


	//更改昵称
	public void rename(Context context, String newName) {

		// The new nickname passes to RenameTask unchanged.
		renameTask = new RenameTask(context);
		renameTask.rename(newName);
	}


	/**
	 * Requests a code through PhoneCodeTask.startGetCode; no phone number is passed here.
	 */
	public void requestRegisterCheckCode(Context context) {
		phoneCodeTask = new PhoneCodeTask(context);
		phoneCodeTask.startGetCode();
	}


	//更新检查
	public void startUpdateCheck(Context context) {
		// Starts a version check through UpdateVersionTask.update.
		updateVersionTask = new UpdateVersionTask(context);
		updateVersionTask.update();
	}

	/**
	 * The new password comes first and the old one second, and both are passed on in that order.
	 */
	public void modifyPassword(Context context, String newPassword, String oldPassword){
		passwordModifier = new PasswordModifier(context);
		passwordModifier.modifyPassword(newPassword, oldPassword);
	}

	/**
	 * The caller's RecordsCallback goes first to loadRecords, followed by the paging and time-type
	 * arguments.
	 */
	public void loadPayRecords(Context context, PayRecordDialog.RecordsCallback recordsCallback,
			int currentPage, int pageSize, int timeType) {
		payRecordTask = new PayRecordTask(context);
		payRecordTask.loadRecords(recordsCallback, currentPage, pageSize, timeType);
	}

	public void queryCoinRecords(Context context, PayRecordDialog.CoinRecordsCallback coinRecordsCallback,
                           String beginTime, String endTime, int currentPage, int pageSize) {
		coinRecordRequest = new CoinRecordRequest(context);
		// Page values are converted with String.valueOf, so currentPage 2 and pageSize 20 become
		// "2" and "20", and the callback moves to the last position.
		coinRecordRequest.queryCoinRecords(beginTime, endTime, String.valueOf(currentPage), String.valueOf(pageSize), coinRecordsCallback);
	}

	/**
	 * Paging values come before the callback here, the reverse of loadPayRecords.
	 */
	public void requestUserMsgs(Context context, int currentPage, int pageSize, AccountCenterView.MsgCallback msgCallback) {
		userMsgTask = new UserMsgTask(context);
		userMsgTask.requestUserMsgs(currentPage, pageSize, msgCallback);
	}

	public void startGameMsg(Context context, int currentPage, int pageSize, String msgId, GameMsgTask.Callback callback) {
		// Logs under the "gamemsg" tag before the task is built.
		CLog.d("gamemsg", "开始获取msg");
		gameMsgTask = new GameMsgTask(context);
		gameMsgTask.requestGameMsgs(currentPage, pageSize, msgId, callback);
	}

	/**
	 * Builds an EmailBindPresenter and passes it the email address.
	 */
	public void bindEmail(Context context, String email) {
		emailBindPresenter = new EmailBindPresenter(context);
		emailBindPresenter.bindEmail(email);
	}

	/**
	 * The adapter and row position go to the task together with msgId.
	 */
	public void markMessageRead(Context context, String msgId, UserMsgAdapter userMsgAdapter, int position) {
		messageReadTask = new MessageReadTask(context);
		messageReadTask.markMessageRead(msgId, userMsgAdapter, position);
	}

	/**
	 * busType and dialogTag go straight to GetCodeTask.requestCode with the mobile number.
	 */
	public void requestTelCode(Context context, String mobile, int busType, String dialogTag) {
		getCodeTask = new GetCodeTask(context);
		getCodeTask.requestCode(mobile, busType, dialogTag);
	}



	/**
	 * roleLevel stays an int while the other role fields are passed as strings.
	 */
	public void submitRoleInfo(Context context, String gameServer, String roleName, String uopenid, int roleLevel) {
		roleInfoTask = new RoleInfoTask(context);
		roleInfoTask.submitRoleInfo(gameServer, roleName, uopenid, roleLevel);
	}

	/**
	 * The HelpCallback is handed to the task, which reports the result through it.
	 */
	public void requestHelp(Context context, AccountCenterView.HelpCallback helpCallback) {
		helpTask = new HelpTask(context);
		helpTask.requestHelp(helpCallback);
	}

	public void sendEmail(Context context, int type, String email) {
		sendEmailRequest = new SendEmailRequest(context);
		// The type is set on the fresh request object before sendEmail starts it.
		sendEmailRequest.setRequestType(type);
		sendEmailRequest.sendEmail(email);
	}

	/**
	 * The field written here is declared just after this method.
	 */
	public void requestAccountBinding(Context context, int accountType, String account, int checkType) {
		accountBindingTask = new AccountBindingTask(context);
		// checkType is passed to setType, while accountType goes to requestAccountBinding.
		accountBindingTask.setType(checkType);
		accountBindingTask.requestAccountBinding(accountType, account);
	}
	private AccountBindingTask accountBindingTask;

	public void checkEmailChange(Context context, int checkType) {
		ucAccountTask = new UcAccountTask(context);
		// checkType is set as the pay type before the request starts.
		ucAccountTask.setPayType(checkType);
		ucAccountTask.startUcRequest();
	}

	public void bindEmailByCode(Context context, String email, String code, String dialogName){
		emailBindingTask = new EmailBindingTask(context);
		// dialogName is stored as the dialog name before the bind call starts.
		emailBindingTask.setDialogName(dialogName);
		emailBindingTask.bindEmail(email, code);
	}

	public void changePasswordByEmail(Context context, String email, String code, String newPassword, String dialogName) {
		passwordChangeTask = new PasswordChangeTask(context);
		// dialogName is stored as the dialog name before the password change starts.
		passwordChangeTask.setDialogName(dialogName);
		passwordChangeTask.changePasswordByEmail(email, code, newPassword);
	}

	/**
	 * type passes unchanged to loadAdverts.
	 */
	public void loadAdverts(Context context, int type) {
		advertTask = new AdvertTask(context);
		advertTask.loadAdverts(type);
	}


	/**
	 * Sends the account-recovery email through a new FindAccountEmailRequest.
	 */
	public void sendFindAccountEmail(Context context, String email) {
		findAccountEmailRequest = new FindAccountEmailRequest(context);
		findAccountEmailRequest.sendFindAccountEmail(email);
	}

	public void verifyEmailCode(Context context, String email, String code, String dialogName) {
		emailCodeTask = new EmailCodeTask(context);
		// dialogName is stored as the dialog name before the code check starts.
		emailCodeTask.setDialogName(dialogName);
		emailCodeTask.verifyEmailCode(email, code);
	}

	/**
	 * Arguments reach requestAd in the same order: cpType, adid, pid, adType.
	 */
	public void reportAdClick(Context context, String cpType, String adid, String pid, String adType) {
		adAuthTask = new AdAuthTask(context);
		adAuthTask.requestAd(cpType, adid, pid, adType);
	}

	public void bindTel(Context context, String tel, String code, int bindMode) {
		// Like the other methods, a new task is built with the given Context on every call.
		telBindingTask = new TelBindingTask(context);
		// The bind mode is set on every call before bindTel.
		telBindingTask.setBindMode(bindMode);
		telBindingTask.bindTel(tel, code);
	}

	/**
	 * tel, code and newPassword reach changePassword in that order.
	 */
	public void changePasswordByTel(Context context, String tel, String code, String newPassword) {
		changePasswdTask = new ChangePasswdTask(context);
		changePasswdTask.changePassword(tel, code, newPassword);
	}

	public void checkTelCode(Context context, String mobile, String code, int type) {
		checkCodeTask = new CheckCodeTask(context);
		// type is set on the fresh task before requestCheckCode starts the check.
		checkCodeTask.setType(type);
		checkCodeTask.requestCheckCode(mobile, code);
	}

	public void resetPassword(Context context, String newPassword, String smsCode, String phone) {
		// Parameter order here is newPassword, smsCode, phone, and the task receives them in that
		// order.
		resetPasswordRequest = new ResetPasswordRequest(context);
		resetPasswordRequest.resetPassword(newPassword, smsCode, phone);
	}

	//绑定邮箱发送验证码
	public void requestEmailCode(Context context, String email, String dialogType) {
		bindEmailTask = new BindEmailTask(context);
		// dialogType becomes the dialog type and email is passed to requestEmailCode.
		bindEmailTask.setDialogType(dialogType);
		bindEmailTask.requestEmailCode(email);
	}


	// 在主线程延迟3秒后执行 requestVouchers
	public void requestVouchersDelayed(final Context context, final String url) {
		// A new main-looper Handler is made per call, so two calls within the delay schedule two
		// separate requests.
		Handler handler = new Handler(Looper.getMainLooper());
		// The delay is 3000 ms, and context and url stay referenced until the Runnable runs.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This replaces vouchersTask when it runs, so a direct requestVouchers call made
				// during the wait is overwritten.
				requestVouchers(context, url);

			}
		}, 3000);
	}

	/**
	 * Reached directly or from requestVouchersDelayed, and replaces vouchersTask each time.
	 */
	public void requestVouchers(Context context, String url) {
		vouchersTask = new VouchersTask(context);
		vouchersTask.requestVouchers(url);
	}

	/**
	 * Listener with two outcomes: a list of GameMsgInfo on success, or a failure signal that
	 * carries no data.
	 */
	public interface GameMsgCallback {

		void onGetSuccess(List<GameMsgInfo> msgList);

		void onGetFailed();
	}

}
