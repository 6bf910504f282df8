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

/**
 * Single entry point that starts the request tasks. Each method builds a new task with the given
 * Context, stores it in a field and starts it. A later call of the same method replaces the field,
 * so only the newest task per field stays referenced.
 */
public final class PayManager {

	/**
	 * 单例
	 */
	private static PayManager instance;

	/**
	 * Created on first call. Every later call returns the same object, so the task fields keep
	 * their last task for as long as the class is loaded.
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
	private LoginRequest emailChangeHelper;


	/**
	 * 重置密码
	 */
	private ResetPasswordRequest emailHelper;

	private CheckCodeTask passwordHelper;
	
	/**
	 * 绑定手机号码
	 */
	private TelBindingTask vipHelper;
	
	private ChangePasswdTask phoneHelper;

	private FindAccountEmailRequest bindTelHelper;
	
	private SendEmailRequest modifyPwdHelper;
	
	private PasswordModifier registerHelper;

	/**
	 * 用户登录
	 */
	private LoginPresenter loginHelper;
	
	/**
	 * 注册
	 */
	private RegisterTask authHelper;
	
	/**
	 * 获取验证码
	 */
	private GetCodeTask privilegeHelper;

	private PhoneCodeTask logoutHelper;
	
	private RoleInfoTask bindingHelper;
	
	/**
	 * 重命名
	 */
	private RenameTask gameHelper;

	/**
	 * 检测更新
	 */
	private UpdateVersionTask versionHelper;

	/**
	 * 修改账号密码
	 */
	private PasswordChangeTask bindHelper;

	private AccountQueryTask renameHelper;


	/**
	 * 支付记录
	 */
	private PayRecordTask payHelper;

	/**
	 * 充值记录
	 */
	private CoinRecordRequest queryHelper;

	/**
	 * 刷新信息
	 */
	private UserInfoUpdateTask accountHelper;

	private UserMsgTask gameInfoHelper;


	/**
	 * 游戏消息
	 */
	private GameMsgTask gameMsgHelper;


	private EmailBindPresenter getCodeHelper;

	private MessageReadTask signInfoHelper;

	/**
	 * 帮助中心
	 */
	private HelpTask giftsHelper;

	private BindEmailTask verifyHelper;

	/**
	 * 获取APK状态
	 */
	private ApkStatusTask levelHelper;

	/**
	 * vip提升等级
	 */
	private VipUserGrowthTask downloadHelper;

	/**
	 * 签到
	 */
	private SignInTask serviceHelper;
	/**
	 * 请求特权信息接口
	 */
	private VipPrivilegeTypeTask listHelper;

	/**
	 * 请求特权设置信息
	 */
	private PrivilegeSetRequest recordHelper;

	private PrivilegeListSetTask nameHelper;


	/**
	 * 邮箱绑定
	 */
	private EmailBindingTask resetHelper;

	private EmailCodeTask checkHelper;


	private GetCodeTask2 scoreHelper;

	private VouchersTask sendHelper;

	/**
	 * 特权开启
	 */
	private EnablePrivilegeTask enableHelper;

	/**
	 * 广告信息
	 */
	private AdvertTask pageHelper;

	private AdAuthTask ucHelper;

	private UcAccountTask tokenHelper;

	/**
	 * The result reaches callBack through the task. The manager itself never calls it.
	 */
	public void enablePrivilege(Context context, String typeName, EnableprivilegeCallBack callBack){
		enableHelper = new EnablePrivilegeTask(context);
		enableHelper.enablePrivilege(typeName, callBack);

	}

	public void queryRecords(Context context, String payType, String username){
		recordHelper = new PrivilegeSetRequest(context);
		recordHelper.setPrivilege(payType, username);
	}

	public void requestLoginInfo(Context context, String payType, String username){
		nameHelper = new PrivilegeListSetTask(context);
		nameHelper.requestPrivilegeSetList(payType, username);
	}


	public void initLevel(Context context, int type){
		levelHelper = new ApkStatusTask(context);
		levelHelper.requestApkStatus(type);
	}

	/**
	 * Cancels only the task from the latest initLevel call, and does nothing if initLevel was
	 * never called.
	 */
	public void releaseLevel(){
		if (levelHelper != null) {
			levelHelper.cancelRequest();
		}
	}

	public void startScoreTask(Context context){
		scoreHelper = new GetCodeTask2(context);
		scoreHelper.requestCode();
	}

	public void startServiceTask(Context context){
		serviceHelper = new SignInTask(context);
		serviceHelper.signIn();
	}


	public void startDownload(Context context){
		downloadHelper = new VipUserGrowthTask(context);
		downloadHelper.requestUserGrowth();
	}


	public void startData(Context context){
		listHelper = new VipPrivilegeTypeTask(context);
		listHelper.requestPrivilegeTypes();
	}

	public void startDataSync(Context context){
		dataHelper = new UserInfoRequest(context);
		dataHelper.requestUserInfo();
	}
	private UserInfoRequest dataHelper;

	public void saveAccount(Context context, UCUserInfoResult loginResult){
		accountHelper = new UserInfoUpdateTask(context);
		accountHelper.updateUserInfo(loginResult);
	}

	public void startRename(Context context, String url){
		renameHelper = new AccountQueryTask(context);
		renameHelper.startQuery();
	}

	public void checkCode(Context context, final String phone, String token){
		loginHelper = new LoginPresenter(context);
		// Uses loginAndCloseDialogs, while sendCode calls login on the same presenter type.
		loginHelper.loginAndCloseDialogs(phone, token);
	}

	public void checkCodeWithRetry(Context context, final String phone, String token){
		loginHelper = new LoginPresenter(context);
		// Makes the same call as checkCode.
		loginHelper.loginAndCloseDialogs(phone, token);
	}

	public void sendCode(Context context, final String phone, String token){
		loginHelper = new LoginPresenter(context);
		loginHelper.login(phone, token);
	}


	public void submitFeedback(Context context, final String phone, String token){
		emailChangeHelper = new LoginRequest(context);
		// Uses LoginRequest rather than LoginPresenter, with the same two arguments as sendCode.
		emailChangeHelper.login(phone, token);
	}

	public void startPay(Context context, String phone, String pwd, String spareNumber, String nickname){
		authHelper = new RegisterTask(context);
		authHelper.register(phone, pwd, spareNumber, nickname);
	}


	//更改昵称
	public void startAuth(Context context, String imgName) {

		gameHelper = new RenameTask(context);
		gameHelper.rename(imgName);
	}


	public void startUpdate(Context context) {
		logoutHelper = new PhoneCodeTask(context);
		logoutHelper.startGetCode();
	}


	//更新检查
	public void startUpdateCheck(Context context) {
		versionHelper = new UpdateVersionTask(context);
		versionHelper.update();
	}

	public void startBind(Context context, String pwd, String mailBox){
		registerHelper = new PasswordModifier(context);
		registerHelper.modifyPassword(pwd, mailBox);
	}

	public void startGameList(Context context, PayRecordDialog.RecordsCallback recordsCallback,
			int i, int j, int p) {
		payHelper = new PayRecordTask(context);
		payHelper.loadRecords(recordsCallback, i, j, p);
	}

	public void startQuery(Context context, PayRecordDialog.CoinRecordsCallback coinRecordsCallback,
                           String string, String string2, int i, int j) {
		queryHelper = new CoinRecordRequest(context);
		queryHelper.queryCoinRecords(string, string2, String.valueOf(i), String.valueOf(j), coinRecordsCallback);
	}

	public void startGameInfo(Context context, int i, int j, AccountCenterView.MsgCallback msgCallback) {
		gameInfoHelper = new UserMsgTask(context);
		gameInfoHelper.requestUserMsgs(i, j, msgCallback);
	}

	public void startGameMsg(Context context, int page, int pageSize, String msgId, GameMsgTask.Callback callback) {
		CLog.d("gamemsg", "开始获取msg");
		gameMsgHelper = new GameMsgTask(context);
		gameMsgHelper.requestGameMsgs(page, pageSize, msgId, callback);
	}

	public void startVerify(Context context, String email) {
		getCodeHelper = new EmailBindPresenter(context);
		getCodeHelper.bindEmail(email);
	}

	public void startPayCheck(Context context, String id, UserMsgAdapter userMsgAdapter, int state) {
		signInfoHelper = new MessageReadTask(context);
		signInfoHelper.markMessageRead(id, userMsgAdapter, state);
	}

	public void startRecharge(Context context, String token, int type, String phone) {
		privilegeHelper = new GetCodeTask(context);
		privilegeHelper.requestCode(token, type, phone);
	}



	public void startPayOrder(Context context, String id, String tokenName, String phone, int state) {
		bindingHelper = new RoleInfoTask(context);
		bindingHelper.submitRoleInfo(id, tokenName, phone, state);
	}

	public void startGetMsg(Context context, AccountCenterView.HelpCallback helpCallback) {
		giftsHelper = new HelpTask(context);
		giftsHelper.requestHelp(helpCallback);
	}

	public void startNotice(Context context, int type, String email) {
		modifyPwdHelper = new SendEmailRequest(context);
		// The type is set on a fresh task before sendEmail, so no type carries over from an
		// earlier call.
		modifyPwdHelper.setRequestType(type);
		modifyPwdHelper.sendEmail(email);
	}

	public void startTicket(Context context, int type, String id, int state) {
		userInfoHelper = new AccountBindingTask(context);
		// state is passed to setType, while type goes to requestAccountBinding.
		userInfoHelper.setType(state);
		userInfoHelper.requestAccountBinding(type, id);
	}
	private AccountBindingTask userInfoHelper;

	public void startBindCode(Context context, int state) {
		tokenHelper = new UcAccountTask(context);
		// state is set as the pay type before the request starts.
		tokenHelper.setPayType(state);
		tokenHelper.startUcRequest();
	}

	public void startChangePwd(Context context, String token, String id, String p){
		resetHelper = new EmailBindingTask(context);
		// p is stored as the dialog name before the bind call starts.
		resetHelper.setDialogName(p);
		resetHelper.bindEmail(token, id);
	}

	public void startThirdLogin(Context context, String emailCode, String token, String userName, String k) {
		bindHelper = new PasswordChangeTask(context);
		// k is stored as the dialog name before the password change starts.
		bindHelper.setDialogName(k);
		bindHelper.changePasswordByEmail(emailCode, token, userName);
	}

	public void startAnnounce(Context context, int type) {
		pageHelper = new AdvertTask(context);
		pageHelper.loadAdverts(type);
	}


	public void startCodeLogin(Context context, String token) {
		bindTelHelper = new FindAccountEmailRequest(context);
		bindTelHelper.sendFindAccountEmail(token);
	}

	public void startRealName(Context context, String token, String id, String p) {
		checkHelper = new EmailCodeTask(context);
		// p is stored as the dialog name before the code check starts.
		checkHelper.setDialogName(p);
		checkHelper.verifyEmailCode(token, id);
	}

	public void startTokenCheck(Context context, String id, String token, String k, String token1) {
		ucHelper = new AdAuthTask(context);
		ucHelper.requestAd(id, token, k, token1);
	}

	public void startVip(Context context, String nickname, String phone, int state) {
		// Like the other methods, a new task is built with the given Context on every call.
		vipHelper = new TelBindingTask(context);
		// The bind mode is set on every call before bindTel.
		vipHelper.setBindMode(state);
		vipHelper.bindTel(nickname, phone);
	}

	public void startPhoneBind(Context context, String tokenName, String phone, String spareNumber) {
		phoneHelper = new ChangePasswdTask(context);
		phoneHelper.changePassword(tokenName, phone, spareNumber);
	}

	public void startGiftCode(Context context, String acountName, String code, int type) {
		passwordHelper = new CheckCodeTask(context);
		// type is set on a fresh task, so values from earlier calls never carry over.
		passwordHelper.setType(type);
		passwordHelper.requestCheckCode(acountName, code);
	}

	public void startEmailCheck(Context context, String id, String token, String email) {
		emailHelper = new ResetPasswordRequest(context);
		emailHelper.resetPassword(id, token, email);
	}

	//绑定邮箱发送验证码
	public void startAccountBind(Context context, String string, String string2) {
		verifyHelper = new BindEmailTask(context);
		// string2 becomes the dialog type and string is passed to requestEmailCode.
		verifyHelper.setDialogType(string2);
		verifyHelper.requestEmailCode(string);
	}


	// 在主线程延迟3秒后执行 startAgreement
	public void loadImageDelayed(final Context context, final String url) {
		// Bound to the main Looper, so any thread may call this. The handler is local, so nothing
		// here can remove the post later. context and url stay referenced for the 3000 ms wait.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This replaces sendHelper when it runs, so a direct startAgreement call made
				// during the wait is overwritten.
				startAgreement(context, url);

			}
		}, 3000);
	}

	public void startAgreement(Context context, String string) {
		sendHelper = new VouchersTask(context);
		sendHelper.requestVouchers(string);
	}

	/**
	 * Listener with one success path carrying the message list and one failure path carrying no
	 * detail.
	 */
	public interface GameMsgCallback {

		void onGetSuccess(List<GameMsgInfo> msgList);

		void onGetFailed();
	}

}
