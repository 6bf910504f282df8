/*
 * Creates, shows and tears down the app's login, registration, password-recovery,
 * account-checking, binding, payment, gift and VIP dialogs behind one lazily built manager reached
 * through getInstance. Each dialog kind has one field, a show method, and a close method that
 * dismisses it and clears the field; most post-login kinds also have an is...Show query. Pre-login
 * dialogs live in static fields and are reused, and their show methods close related dialogs of
 * the same flow before showing. Most post-login dialogs are rebuilt on every show and get a
 * dismiss listener that routes back into their close method. closeAfterLanding closes the
 * post-login set, and closeAllDialog closes everything and drops the manager so the next
 * getInstance builds a fresh one.
 */
package com.zalrezo.pay.manager;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrezo.pay.activity.HomeDialog;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseLoadingDialog;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.dialog.AccountSafeDialog;
import com.zalrezo.pay.dialog.AdvertDialog;
import com.zalrezo.pay.dialog.AdvertWebDialog;
import com.zalrezo.pay.dialog.BindingEmailDialog;
import com.zalrezo.pay.dialog.BindingHomeDialog;
import com.zalrezo.pay.dialog.BindingTelDialog;
import com.zalrezo.pay.dialog.BindPhoneDialog;
import com.zalrezo.pay.dialog.CheckEmailCompleteDialog;
import com.zalrezo.pay.dialog.CheckPasswordDialog;
import com.zalrezo.pay.dialog.CheckPhoneDialog;
import com.zalrezo.pay.dialog.ChooseCheckWayDialog;
import com.zalrezo.pay.dialog.CoinPayDialog;
import com.zalrezo.pay.dialog.CustomTipsDialog;
import com.zalrezo.pay.dialog.GetGiftDetailsDialog;
import com.zalrezo.pay.dialog.GiftCenterView;
import com.zalrezo.pay.dialog.GrowthDetailsDialog;
import com.zalrezo.pay.dialog.ModifyPasswordDialog;
import com.zalrezo.pay.dialog.MyVouchersDialog;
import com.zalrezo.pay.dialog.NotBindTipsDialog;
import com.zalrezo.pay.dialog.ServiceQqDialog;
import com.zalrezo.pay.dialog.SignInDialog;
import com.zalrezo.pay.dialog.VipCenterDialog;
import com.zalrezo.pay.dialog.RenameDialog;
import com.zalrezo.pay.dialog.EmailCheckDialog;
import com.zalrezo.pay.dialog.PrivilegeAlarmPage;
import com.zalrezo.pay.dialog.PrivilegeGiftBagPage;
import com.zalrezo.pay.dialog.ActivityCenterView;
import com.zalrezo.pay.dialog.MorningCallDialog;
import com.zalrezo.pay.dialog.VipStewardDialog;
import com.zalrezo.pay.dialog.VipStewardSetDialog;
import com.zalrezo.pay.dialog.VipCenterView;
import com.zalrezo.pay.dialog.VipServiceView;
import com.zalrezo.pay.dialog.VipPrivilegeDialog;
import com.zalrezo.pay.dialog.PrivilegeRecommendDialog;
import com.zalrezo.pay.dialog.VipUserInfoDialog;
import com.zalrezo.pay.dialog.VoucherTipsDialog;
import com.zalrezo.pay.dialog.EmailCheckDialog2;
import com.zalrezo.pay.dialog.EmailCodeValidDialog;
import com.zalrezo.pay.dialog.CheckPasswordDialog2;
import com.zalrezo.pay.dialog.PayRecordDialog;
import com.zalrezo.pay.dialog.AccountEmailDialog;
import com.zalrezo.pay.dialog2.FindAccountSuccessDialog;
import com.zalrezo.pay.dialog2.GiftCheckCodeDialog;
import com.zalrezo.pay.dialog2.LoadingDialog;
import com.zalrezo.pay.dialog2.CheckEmailDialog;
import com.zalrezo.pay.dialog2.CheckHomeDialog;
import com.zalrezo.pay.dialog2.CheckTelDialog;
import com.zalrezo.pay.dialog2.FindPwdByNameDialog;
import com.zalrezo.pay.dialog2.FindPwdByTelDialog;
import com.zalrezo.pay.dialog2.LoginDialog;
import com.zalrezo.pay.dialog2.TelLoginDialog;
import com.zalrezo.pay.dialog2.ChangeAccountDialog;
import com.zalrezo.pay.dialog2.RegisterByNameDialog;
import com.zalrezo.pay.dialog2.RegisterByTelDialog;
import com.zalrezo.pay.dialog2.RegisterDialog;
import com.zalrezo.pay.dialog2.RegisterSuccessDialog;
import com.zalrezo.pay.dialog2.ScreenshotViewDialog;
import com.zalrezo.pay.dialog2.LoginAllWayDialog;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.GuideUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogManager {

    /**
     * Shared manager returned by getInstance. closeAllDialog sets it back to null, so the object a
     * caller holds can differ from the one getInstance returns later.
     */
    private static DialogManager instance;

    /**
     * Login progress dialog. Besides being shown and closed, it acts as a gate:
     * showLoginAllWayDialog refuses to open the login box while this dialog exists and is showing.
     */
    private static ChangeAccountDialog loginLoadingDialog;
    private static RegisterDialog registerDialog;
    private static TelLoginDialog telLoginDialog;// 手机登陆dialog
    private static LoginDialog loginDialog;
    private static RegisterByTelDialog registerByTelDialog;// 手机注册dialog
    private static RegisterByNameDialog registerByNameDialog;// 用户名注册dialog
    private static FindPwdByNameDialog findPwdByNameDialog;// 用户名找回密码dialog
    private static FindPwdByTelDialog findPwdByTelDialog;// 手机找回密码dialog
    private static RegisterSuccessDialog registerSuccessDialog;// 注册成功dialog
    private static ScreenshotViewDialog screenshotViewDialog;// 截图查看对话框

    private static CheckHomeDialog checkHomeDialog;// 检查帐号主页面
    private static com.zalrezo.pay.dialog2.ForgetAccountDialog forgetAccountDialog;

    private static CheckEmailDialog checkEmailDialog;
    private static CheckTelDialog checkTelDialog;
    private static com.zalrezo.pay.dialog2.ChangePasswdDialog changePasswdDialog;
    private static com.zalrezo.pay.dialog2.CheckEmailDialog2 checkEmailDialog2;

    private static com.zalrezo.pay.dialog2.FindAccountSuccessDialog findAccountSuccessDialog;

    /**
     * Both fields are typed as AlertDialog but hold LoadingDialog and BaseLoadingDialog instances.
     * They can be shown alongside each other, except that showing the start-up loader closes the
     * progress dialog first.
     */
    private static AlertDialog startAppLoadingDialog;
    private static AlertDialog progressDialog;
    private static BindingHomeDialog bindingHomeDialog;
    private static BindingTelDialog bindingTelDialog;
    private static BindingEmailDialog bindingEmailDialog;
    private static AdvertDialog advertDialog;
    private static VoucherTipsDialog vouchersTipsDialog;
    private static HomeDialog homeDialog;
    /**
     * From here, most dialog fields are instance fields rather than static ones. They belong to
     * the current manager object and are emptied by closeAfterLanding. The static pre-login fields
     * above are shared by every manager object, including one built after closeAllDialog.
     */
    private AccountCenterView accountCenterDialog;
    private PayRecordDialog payRecordDialog;
    private AccountSafeDialog accountSafeDialog;
    private CheckPasswordDialog checkPasswordDialog;
    private CheckPhoneDialog phoneNumCheckDialog;
    private EmailCheckDialog2 emailCheckDialog;
    private ChooseCheckWayDialog chooseCheckWayDialog;
    private CheckEmailCompleteDialog checkEmailFinishDialog;
    private BindPhoneDialog phoneNumBindingAlterDialog;
    private EmailCheckDialog sendEmailCheckDialog;
    private CheckPasswordDialog2 modifyPwdDialog;
    private MyVouchersDialog myVouchersDialog;
    private AdvertWebDialog advertWebDialog;
    private CoinPayDialog kaopuCoinPayDialog;
    private EmailCodeValidDialog emailCodevalidDialog;
    private static LoginAllWayDialog loginAllWayDialog;
    private ActivityCenterView vipActivityCenterDialog;
    private VipCenterDialog privilegeCenterDialog;
    private GrowthDetailsDialog growthDetailsDialog;
    private VipPrivilegeDialog vipPrivilegeSetDialog;
    private NotBindTipsDialog notBindTipsDialog;
    private PrivilegeRecommendDialog vipRecommendSetDialog;
    private ServiceQqDialog findGameLevelerDialog;
    private VipServiceView vipCustomServiceDialog;
    private PrivilegeAlarmPage timePickupDialog;
    private VipStewardSetDialog vipButlerNotSetAlarmDialog;
    private VipStewardDialog vipButlerNotBindDialog;
    private MorningCallDialog vipButlerDialog;
    private GiftCenterView giftPackageCenterDialog;
    private GetGiftDetailsDialog getGiftDetailsDialog;
    private GiftCheckCodeDialog giftPackageCheckCodeDialog;
    private SignInDialog accountSignInDialog;
    private PrivilegeGiftBagPage userGiftPackageDialog;
    private VipUserInfoDialog vipUserInfoRecordDialog;
    private VipCenterView vipCenterDialog;
    private CustomTipsDialog customTipsDialog;
    private static RenameDialog renameDialog;

    /**
     * Lazy creation on first call. There is no locking, so the check and the assignment rely on
     * being called from one thread, normally the UI thread where the dialogs are shown anyway.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private DialogManager() {
    }

    /**
     * 显示加载进度
     */
    public ChangeAccountDialog showLoginLoadingDialog(Context context, ApkInfoDownloadTask cancelListener, String loadingMsg, Thread thread) {
        // The constructor arguments take effect only when the dialog is first built. A later call
        // while the field is still set reuses the old dialog with its old message, listener and
        // thread. Call closeLoginLoadingDialog first to get a dialog with new arguments.
        if (loginLoadingDialog == null) {
            loginLoadingDialog = new ChangeAccountDialog(context, cancelListener, loadingMsg, thread);
        }
        // The progress dialog is shown before the login box is closed, so a visible dialog is on
        // screen at every step. closeLoginDialog ends in closeLoginAllWayDialog, which dismisses
        // the login box and clears its field.
        loginLoadingDialog.show();
        closeLoginDialog();
        return loginLoadingDialog;
    }

    public void closeLoginLoadingDialog() {
        if (loginLoadingDialog != null)
            loginLoadingDialog.dismiss();
        // The field is cleared even when it was already null, so after this call
        // showLoginAllWayDialog is no longer blocked by a login in progress.
        loginLoadingDialog = null;
    }

    /**
     * 显示登录界面(转到全方式登录框)
     */
    public TelLoginDialog showLoginDialog(Context context, String... text) {
        // Kept as an entry point for callers of the phone login screen, but it opens the all-way
        // login box instead and always returns null. Callers must not use the return value.
        showLoginAllWayDialog(context, text);
        return null;
    }

    /**
     * 关闭登陆界面
     */
    @TargetApi(11)
    public void closeLoginDialog() {
        // Clears the phone-login field and closes the all-way login box. Every show method that
        // calls this therefore also removes the combined login screen.
        telLoginDialog = null;
        closeLoginAllWayDialog();
    }

    /**
     * 空实现
     */
    @TargetApi(11)
    public void setLoginNullEditText(String account) {
    }

    /**
     * 显示注册界面
     */
    public RegisterDialog showRegisterDialog(Context context) {
        // The dialog is built once and reused. The login box and both specific register screens
        // are closed before customShow, so switching to the register chooser leaves none of them
        // open.
        if (registerDialog == null) {
            registerDialog = new RegisterDialog(context);
        }
        closeLoginDialog();
        closeRegisterByTelDialog();
        closeRegisterByNameDialog();
        registerDialog.customShow();
        return registerDialog;
    }

    /**
     * 关闭注册界面
     */
    @TargetApi(11)
    public void closeRegisterDialog() {
        // Clearing the field means the next showRegisterDialog builds a new RegisterDialog rather
        // than reshowing this one.
        if (registerDialog != null)
            registerDialog.dismiss();
        registerDialog = null;
    }

    /**
     * 显示邮箱绑定
     */
    public com.zalrezo.pay.dialog.BindingEmailDialog showEmailBindingDialog(Context context, String accountName) {
        // The dialog is built once per field lifetime. The binding home screen is closed first,
        // because this dialog is reached from it and replaces it on screen.
        if (bindingEmailDialog == null) {
            bindingEmailDialog = new com.zalrezo.pay.dialog.BindingEmailDialog(context);
        }

        closeBindingHomeDialog();
        bindingEmailDialog.show();
        // setEmail runs after show(). Keep this order when changing it, since an Android Dialog
        // runs onCreate during its first show().
        bindingEmailDialog.setEmail(accountName);
        return bindingEmailDialog;
    }

    public void updataEmailBindingDialog(int status) {
        // Status updates are delivered only while the email binding dialog is visible. A result
        // arriving after the dialog was dismissed or closed is dropped silently.
        if (bindingEmailDialog != null && bindingEmailDialog.isShowing()) {
            bindingEmailDialog.handleState(status);
        }
    }

    /**
     * 关闭邮箱绑定对话框
     */
    @TargetApi(11)
    public void closeEmailBindingDialog() {
        if (bindingEmailDialog != null) {
            bindingEmailDialog.dismiss();
        }
        bindingEmailDialog = null;
    }

    /**
     * 显示注册成功界面
     */
    public RegisterSuccessDialog showRegisterSuccessDialog(Context context, String userName,
                                                           String pwd) {
        // userName and pwd reach the dialog only through its constructor. If a success dialog is
        // still held from an earlier registration, it is reshown with the earlier credentials
        // until closeRegisterSuccessDialog clears the field.
        if (registerSuccessDialog == null) {
            registerSuccessDialog = new RegisterSuccessDialog(context, userName, pwd);
        }
        registerSuccessDialog.show();
        closeRegisterDialog();
        // After a successful registration, the guide is marked as a first run and initialised with
        // the same context, on every call to this method.
        GuideUtil.getInstance().setFirst(true);
        GuideUtil.getInstance().initGuide(context);
        return registerSuccessDialog;
    }

    /**
     * 关闭注册成功界面
     */
    public void closeRegisterSuccessDialog() {
        if (registerSuccessDialog != null)
            registerSuccessDialog.dismiss();
        registerSuccessDialog = null;
    }

    public ScreenshotViewDialog showScreenshotViewDialog(Context context, String bitmapPath) {
        // The viewer is reused across calls. Each call first shows it, then loads the image at
        // bitmapPath, so a second call replaces the displayed screenshot.
        if (screenshotViewDialog == null) {
            screenshotViewDialog = new ScreenshotViewDialog(context);
        }

        screenshotViewDialog.show();
        screenshotViewDialog.showScreenshot(bitmapPath);

        return screenshotViewDialog;
    }

    public void closeScreenshotViewDialog() {
        if (screenshotViewDialog != null)
            screenshotViewDialog.dismiss();
        screenshotViewDialog = null;
    }

    /**
     * 显示用户名找回密码
     */
    public FindPwdByNameDialog showFindPwdByNameDialog(Context context) {
        // Name-based recovery and phone-based recovery are mutually exclusive. Opening this one
        // closes the login box and the phone recovery screen. showFindPwdByPhoneDialog does the
        // reverse.
        if (findPwdByNameDialog == null)
            findPwdByNameDialog = new FindPwdByNameDialog(context);
        closeLoginDialog();
        closeLoginByNameDialog();
        closeFindPwdByPhoneDialog();
        findPwdByNameDialog.customShow();
        return findPwdByNameDialog;
    }

    /**
     * 关闭忘记密码
     */
    public void closeFindPwdByNameDialog() {
        if (findPwdByNameDialog != null)
            findPwdByNameDialog.customDismiss();
        findPwdByNameDialog = null;
    }

    /**
     * 显示手机找回密码
     */
    public FindPwdByTelDialog showFindPwdByPhoneDialog(Context context) {
        // Mirror of showFindPwdByNameDialog. The login box and the name recovery screen are closed
        // before this one is shown through customShow.
        if (findPwdByTelDialog == null) {
            findPwdByTelDialog = new FindPwdByTelDialog(context);
        }
        closeLoginDialog();
        closeLoginByNameDialog();
        closeFindPwdByNameDialog();
        findPwdByTelDialog.customShow();
        return findPwdByTelDialog;
    }

    /**
     * 关闭手机找回密码
     */
    public void closeFindPwdByPhoneDialog() {
        if (findPwdByTelDialog != null)
            findPwdByTelDialog.customDismiss();
        findPwdByTelDialog = null;
    }

    /**
     * 显示开始加载界面
     */
    public AlertDialog showStartAppLoadingDialog(Context context) {
        // Showing the start-up loader always closes the general progress dialog first, so at most
        // one of the two loaders is visible through this path.
        closeProgressDialog();
        if (startAppLoadingDialog == null) {
            startAppLoadingDialog = new LoadingDialog(context);
        }
        // The isShowing guard makes repeated calls idempotent. A second call while the loader is
        // up neither calls show() again nor builds a new dialog.
        if (!startAppLoadingDialog.isShowing()) {
            startAppLoadingDialog.show();
        }
        return startAppLoadingDialog;
    }

    /**
     * 关闭开始加载界面
     */
    public void closeStartAppLoadingDialog() {
        // Both listeners are removed before dismiss(), so closing the loader from code does not
        // fire any cancel or dismiss callbacks a caller attached to the returned dialog.
        if (startAppLoadingDialog != null) {
            startAppLoadingDialog.setOnCancelListener(null);
            startAppLoadingDialog.setOnDismissListener(null);
            startAppLoadingDialog.dismiss();
        }
        startAppLoadingDialog = null;
    }

    public AlertDialog showProgressDialog(String title, Context context) {
        // closeProgressDialog always clears the field first. Each call therefore builds a new
        // BaseLoadingDialog, and the isShowing check below always sees a dialog that has not been
        // shown yet.
        closeProgressDialog();
        if (progressDialog == null) {
            progressDialog = new BaseLoadingDialog(context);
        }
        if (!progressDialog.isShowing()) {

            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * 显示进度框
     */
    public AlertDialog showProgressDialog(String title, Context context, int type) {
        // Like the two-argument overload, this one clears the field first, so a new dialog is
        // built on every call and the window type is applied to each one. The type is applied to
        // the window before show().
        closeProgressDialog();
        if (progressDialog == null) {
            progressDialog = new BaseLoadingDialog(context);

            progressDialog.getWindow().setType(type);
        }
        progressDialog.show();

        return progressDialog;
    }

    /**
     * 关闭进度框
     */
    public void closeProgressDialog() {
        if (progressDialog != null) {
            // Listeners are removed before dismissal so that a callback attached by a caller does
            // not run when the manager itself closes or replaces the dialog.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public LoginAllWayDialog showLoginAllWayDialog(Context context, String... text) {
        // 检测到登陆中不显示登录界面
        if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
            LogUtil.d("autologin", "正在登陆中, 不显示登录框");
            return null;
        }

        // The whole pre-login flow is reset before the login box is built: other login, register,
        // recovery, email-check and binding-home screens are closed, along with a login loader
        // that is not showing. closeLoginAllWayDialog runs first, so a new LoginAllWayDialog is
        // constructed on every call.
        closeLoginAllWayDialog();
        closeLoginByNameDialog();
        closeLoginDialog();
        closeRegisterByNameDialog();
        closeRegisterByTelDialog();
        closeRegisterDialog();
        closeCheckEmailDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeFindPasswdOtherDialog();
        closeBindingHomeDialog();
        closeLoginLoadingDialog();
        if (loginAllWayDialog == null) {
            loginAllWayDialog = new LoginAllWayDialog(context);
        }
        // Prefill happens only for exactly two non-null strings. With ("acct", "pw"), length is 2
        // and both fields are set. A call with no extras gives length 0, and ("acct", null) fails
        // the null check, so both leave the fields empty.
        if (null != text && text.length == 2) {
            String account = text[0];
            String pwd = text[1];
            if (account != null && pwd != null) {
                loginAllWayDialog.setAccount(account);
                loginAllWayDialog.setPwd(pwd);
            }
        }
        loginAllWayDialog.customShow();
        return loginAllWayDialog;
    }

    public void closeLoginAllWayDialog() {
        // customDismiss is used rather than dismiss because this dialog type is driven through its
        // own customShow and customDismiss pair.
        if (loginAllWayDialog != null) {
            loginAllWayDialog.customDismiss();
        }
        loginAllWayDialog = null;
    }

    /**
     * 显示用户名登录界面(转到全方式登录框)
     */
    public LoginDialog showLoginByNameDialog(Context context, String... text) {
        // Like showLoginDialog, this redirects to the all-way login box and always returns null.
        showLoginAllWayDialog(context, text);
        return null;
    }

    /**
     * 关闭登陆界面
     */
    @TargetApi(11)
    public void closeLoginByNameDialog() {
        // Clears the name-login field and closes the all-way login box, the same effect as
        // closeLoginDialog.
        loginDialog = null;
        closeLoginAllWayDialog();
    }

    /**
     * 空实现
     */
    @TargetApi(11)
    public void setLoginByNameNullEditText(String account) {
    }

    /**
     * 显示手机注册界面
     */
    public RegisterByTelDialog showRegisterByTelDialog(Context context, boolean isLoginByTel) {
        // isLoginByTel is applied only when the dialog is built. Reusing an existing dialog keeps
        // the flag from its first construction until closeRegisterByTelDialog clears the field.
        if (registerByTelDialog == null) {
            registerByTelDialog = new RegisterByTelDialog(context);
            registerByTelDialog.setLoginByTel(isLoginByTel);
        }
        closeLoginDialog();
        closeLoginByNameDialog();
        closeRegisterDialog();
        closeRegisterByNameDialog();
        registerByTelDialog.customShow();
        return registerByTelDialog;
    }

    /**
     * 关闭手机注册界面
     */
    @TargetApi(11)
    public void closeRegisterByTelDialog() {
        if (registerByTelDialog != null)
            registerByTelDialog.customDismiss();
        registerByTelDialog = null;
    }

    /**
     * 根据注册结果刷新手机注册界面
     */
    @TargetApi(11)
    public void refreshRegisterByTelStatus(int status) {
        // The wrapper is checked through getDialog().isShowing(). Results arriving while the phone
        // register screen is hidden are discarded.
        if (registerByTelDialog != null && registerByTelDialog.getDialog().isShowing()) {
            registerByTelDialog.handleResult(status);
        }
    }

    /**
     * 显示用户名注册界面
     */
    public RegisterByNameDialog showRegisterByNameDialog(Context context) {
        // Opening name registration closes the register chooser and phone registration. Unlike the
        // other register screens, this method does not close the login box.
        if (registerByNameDialog == null) {
            registerByNameDialog = new RegisterByNameDialog(context);
        }
        closeRegisterDialog();
        closeRegisterByTelDialog();
        registerByNameDialog.customShow();
        return registerByNameDialog;
    }

    /**
     * 关闭用户名注册界面
     */
    @TargetApi(11)
    public void closeRegisterByNameDialog() {
        if (registerByNameDialog != null)
            registerByNameDialog.customDismiss();
        registerByNameDialog = null;
    }

    /**
     * 刷新快速注册界面状态
     */
    @TargetApi(11)
    public void refreshRegisterByNameStatus(int state, String userName) {
        CLog.d("regist", "更新注册状态:" + state + "," + userName);
        // One registration state can update two screens. The register chooser shows a check code,
        // and the name register screen handles the result; each update happens only if that screen
        // is currently visible.
        if (registerDialog != null && registerDialog.getDialog().isShowing()) {
            registerDialog.showCheckCode(state, userName);
        }
        if (registerByNameDialog != null && registerByNameDialog.getDialog().isShowing()) {
            registerByNameDialog.handleRegisterResult(state, userName);
        }
    }

    /**
     * 显示账号检查主页面
     */
    public CheckHomeDialog showCheckHomeDialog(Context context, int type,
                                               UCAccountBindingStatusResult bindingStatus) {
        // The dialog is reused, but the check type and binding status are set on every call.
        // Reopening it with new arguments refreshes what it shows, even when the instance is the
        // same.
        if (checkHomeDialog == null) {
            checkHomeDialog = new CheckHomeDialog(context);
        }

        checkHomeDialog.setCheckType(type);
        checkHomeDialog.setBindingStatus(bindingStatus);

        // Everything that can lead into account checking is closed first: both login entries, both
        // password recovery screens, the phone and email check screens, and email account
        // recovery.
        closeLoginByNameDialog();
        closeLoginDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeCheckTelDialog();
        closeCheckEmailDialog();
        closeFindAccountToEmailDialog();

        checkHomeDialog.customShow();


        return checkHomeDialog;
    }

    /**
     * 关闭帐号检查主页面
     */
    @TargetApi(11)
    public void closeCheckHomeDialog() {
        if (checkHomeDialog != null)
            checkHomeDialog.customDismiss();

        checkHomeDialog = null;
    }

    public CheckEmailDialog showCheckEmailDialog(Context context, int actionType,
                                                 UCAccountBindingStatusResult bindingStatus) {
        // The check home, email check and phone check screens replace one another. Opening the
        // email check closes the other two. The binding status is pushed on every call, including
        // when the dialog is reused.
        if (checkEmailDialog == null) {
            checkEmailDialog = new CheckEmailDialog(context);
        }
        closeCheckHomeDialog();
        closeCheckTelDialog();
        checkEmailDialog.setBindingStatus(bindingStatus);
        checkEmailDialog.customShow();
        return checkEmailDialog;
    }

    @TargetApi(11)
    public void updataCheckEmailDialog(int state) {
        // State changes reach the email check screen only while it is visible.
        if (checkEmailDialog != null && checkEmailDialog.getDialog().isShowing()) {
            checkEmailDialog.handleState(state);
        }
    }

    /**
     * 关闭邮箱验证对话框
     */
    @TargetApi(11)
    public void closeCheckEmailDialog() {
        if (checkEmailDialog != null) {
            checkEmailDialog.customDismiss();
        }
        checkEmailDialog = null;
    }

    public CheckTelDialog showCheckTelDialog(Context context, int actionType,
                                             UCAccountBindingStatusResult bindingStatus) {
        // Opening the phone check closes the check home and email check screens. This keeps the
        // three-way exclusion used by showCheckEmailDialog.
        if (checkTelDialog == null) {
            checkTelDialog = new CheckTelDialog(context);
        }

        closeCheckHomeDialog();
        closeCheckEmailDialog();

        checkTelDialog.setBindingStatus(bindingStatus);
        checkTelDialog.customShow();
        return checkTelDialog;
    }

    /**
     * 关闭手机验证对话框
     */
    @TargetApi(11)
    public void closeCheckTelDialog() {
        if (checkTelDialog != null) {
            checkTelDialog.customDismiss();
        }
        checkTelDialog = null;
    }

    /**
     * 更新手机验证对话框
     */
    @TargetApi(11)
    public void updataCheckTelDialog(boolean visible) {
        // Only a visible phone check screen has its title visibility changed.
        if (checkTelDialog != null && checkTelDialog.getDialog().isShowing()) {
            checkTelDialog.setTitleVisible(visible);
        }
    }

    /**
     * 显示绑定首页
     */
    public BindingHomeDialog showBindingHomeDialog(Context context) {
        // The advert dialog is closed before the binding home is shown. Each binding sub-screen,
        // phone or email, in turn closes this home when it opens.
        if (bindingHomeDialog == null) {
            bindingHomeDialog = new BindingHomeDialog(context);
        }
        closeAdvertDialog();
        bindingHomeDialog.show();
        return bindingHomeDialog;
    }

    /**
     * 关闭绑定对话框
     */
    @TargetApi(11)
    public void closeBindingHomeDialog() {
        if (bindingHomeDialog != null) {
            bindingHomeDialog.dismiss();
        }
        bindingHomeDialog = null;
    }

    /**
     * 显示设置账户界面
     */
    public RenameDialog showResetUsernameDialog(Context context) {
        // Reused while the field is set. Only show() is called, with no state passed in, so a
        // reused dialog keeps whatever its fields held before.
        if (renameDialog == null) {
            renameDialog = new RenameDialog(context);
        }
        LogUtil.d("csl","启动设置账户界面");
        renameDialog.show();
        return renameDialog;
    }

    /**
     * 关闭设置账户界面
     */
    public void closeResetUsernameDialog() {
        LogUtil.d("csl","关闭设置账户界面");
        if (renameDialog != null) {
            renameDialog.dismiss();
        }
        renameDialog = null;
    }

    /**
     * 显示手机绑定对话框
     */
    public BindingTelDialog showBindingTelDialog(Context context, String phoneNum) {
        // Opening phone binding closes the binding home. The phone number is set after show(), in
        // the same order as the email binding dialog.
        if (bindingTelDialog == null) {
            bindingTelDialog = new BindingTelDialog(context);
        }
        closeBindingHomeDialog();
        bindingTelDialog.show();
        bindingTelDialog.setTel(phoneNum);
        return bindingTelDialog;
    }

    /**
     * 关闭手机绑定对话框
     */
    @TargetApi(11)
    public void closeBindingTelDialog() {
        if (bindingTelDialog != null) {
            bindingTelDialog.dismiss();
        }
        bindingTelDialog = null;
    }


    /**
     * 更新绑定状态
     */
    public void updataBindingTelDialog(boolean success) {
        // The message visibility follows the success flag, and only while the phone binding dialog
        // is showing.
        if (bindingTelDialog != null && bindingTelDialog.isShowing()) {
            bindingTelDialog.setMessageVisible(success);
        }
    }

    /**
     * 显示找回密码的其他方式
     */
    public com.zalrezo.pay.dialog2.ForgetAccountDialog showFindPasswdOtherDialog(Context context) {
        // Offered as an alternative to both recovery screens, so both are closed before it is
        // shown.
        if (forgetAccountDialog == null) {
            forgetAccountDialog = new com.zalrezo.pay.dialog2.ForgetAccountDialog(context);
        }
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();

        forgetAccountDialog.customShow();
        return forgetAccountDialog;
    }


    /**
     * 关闭找回密码
     */
    @TargetApi(11)
    public void closeFindPasswdOtherDialog() {
        if (forgetAccountDialog != null)
            forgetAccountDialog.customDismiss();

        forgetAccountDialog = null;

    }

    /**
     * 显示修改密码界面
     */
    public com.zalrezo.pay.dialog2.ChangePasswdDialog showChangePasswdDialog(Context context, String userName,
                                                                           String pwd, String sourceDialog) {
        // The dialog is reused, but account, code and source dialog are set on each call, so every
        // entry into password change carries the current values. The pwd argument is passed to
        // setCode.
        if (changePasswdDialog == null) {
            changePasswdDialog = new com.zalrezo.pay.dialog2.ChangePasswdDialog(context);
        }
        closeCheckTelDialog();
        closeCheckEmailDialog();
        changePasswdDialog.setAccount(userName);
        changePasswdDialog.setCode(pwd);
        changePasswdDialog.setSourceDialog(sourceDialog);
        changePasswdDialog.customShow();
        return changePasswdDialog;
    }

    /**
     * 关闭修改密码对话框
     */
    @TargetApi(11)
    public void closeChangePasswdDialog() {
        if (changePasswdDialog != null)
            changePasswdDialog.customDismiss();
        changePasswdDialog = null;

    }

    /**
     * 显示邮箱找回帐号
     */
    public com.zalrezo.pay.dialog2.CheckEmailDialog2 showFindAccountToEmailDialog(Context context) {
        // Email account recovery starts from the login box, which is closed through both login
        // close methods before this screen is shown.
        if (checkEmailDialog2 == null) {
            checkEmailDialog2 = new com.zalrezo.pay.dialog2.CheckEmailDialog2(context);
        }
        closeLoginByNameDialog();
        closeLoginDialog();

        checkEmailDialog2.customShow();
        return checkEmailDialog2;
    }

    @TargetApi(11)
    public void updataFindAccountToEmailDialog(boolean isSuccess) {
        if (checkEmailDialog2 != null && checkEmailDialog2.getDialog().isShowing()) {
            checkEmailDialog2.onSendResult(isSuccess);
        }
    }

    @TargetApi(11)
    public boolean findAccountToEmailDialogIsShow() {
        // Reports true only while the recovery wrapper exists and its inner dialog is visible. A
        // dismissed but still-held instance counts as not showing.
        if (checkEmailDialog2 != null && checkEmailDialog2.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    @TargetApi(11)
    public void closeFindAccountToEmailDialog() {
        if (checkEmailDialog2 != null) {
            checkEmailDialog2.customDismiss();
        }
        checkEmailDialog2 = null;

    }

    /**
     * 显示，通过邮箱找回账户成功
     */
    public FindAccountSuccessDialog showFindAccountSuccessDialog(Context context,
                                                                 String EmailAddress) {
        // The email address is set on every call. The email account recovery screen is closed
        // first, so this success screen takes its place.
        if (findAccountSuccessDialog == null) {
            findAccountSuccessDialog = new FindAccountSuccessDialog(context);
        }

        closeFindAccountToEmailDialog();

        findAccountSuccessDialog.setEmail(EmailAddress);
        findAccountSuccessDialog.customShow();
        return findAccountSuccessDialog;
    }

    @TargetApi(11)
    public void closeFindAccountSuccessDialog() {
        if (findAccountSuccessDialog != null) {
            findAccountSuccessDialog.customDismiss();
        }
        findAccountSuccessDialog = null;

    }

    @TargetApi(11)
    public void refreshFindAccountSuccessDialog(boolean isLoad) {
        // The loading indicator is toggled only while the success screen is visible.
        if (findAccountSuccessDialog != null && findAccountSuccessDialog.getDialog().isShowing()) {
            findAccountSuccessDialog.setLoading(isLoad);
        }
    }

    public VoucherTipsDialog showVouchersTipsDialog(Context context,
                                                    List<VouchersResult> vouchersList) {
        // The voucher list is set after show(), and the user action VOUCHERTIP_SHOW is saved on
        // every call, including when an existing dialog is reused and reshown.
        if (vouchersTipsDialog == null) {
            vouchersTipsDialog = new VoucherTipsDialog(context);
        }
        vouchersTipsDialog.show();
        vouchersTipsDialog.setVouchers(vouchersList);
        UserStatsParams.getUserStatsParams(context)
                .saveUserAct(UserStatsParams.UserAct.VOUCHERTIP_SHOW);
        return vouchersTipsDialog;
    }

    /**
     * 关闭代金券提示对话框
     */
    public void closeVouchersTipsDialog() {
        if (vouchersTipsDialog != null) {
            vouchersTipsDialog.dismiss();
        }
        vouchersTipsDialog = null;
    }

    /**
     * 显示广告界面, 如果广告已经显示，则替换广告内容
     */
    public AdvertDialog showAdvertDialog(Context context, ArrayList<AdvertResult> adverts) {
        // The dialog is reused, and the adverts are set before show(). A call while it is already
        // visible therefore swaps in the new list without building another dialog.
        if (advertDialog == null) {
            advertDialog = new AdvertDialog(context);
        }
        advertDialog.setAdverts(adverts);
        advertDialog.show();
        return advertDialog;
    }

    /**
     * 关闭广告界面
     */
    @TargetApi(11)
    public void closeAdvertDialog() {
        if (advertDialog != null) {
            advertDialog.dismiss();
        }
        advertDialog = null;
    }


    public CustomTipsDialog showCustomTipsDialog(Context context, String title, PSList data) {
        // Title and data are set after customShow on every call. A reused dialog shows the newest
        // values.
        if (customTipsDialog == null) {
            customTipsDialog = new CustomTipsDialog(context);
        }
        customTipsDialog.customShow();
        customTipsDialog.setData(title, data);
        return customTipsDialog;
    }

    @TargetApi(11)
    public void closeCustomTipsDialog() {
        if (customTipsDialog != null) {
            customTipsDialog.customDismiss();
        }
        customTipsDialog = null;
    }
    /**
     * 显示Vip管家
     */
    public MorningCallDialog showVipButlerDialog(Context context, PrivilegeSetResult data) {
        // Pattern shared by most post-login show methods below. The old dialog's dismiss listener
        // is removed before it is dismissed, so its callback cannot run closeVipButlerDialog and
        // clear or dismiss the new dialog assigned on the next line.
        if (vipButlerDialog != null) {
            vipButlerDialog.setOnDismissListener(null);
            vipButlerDialog.dismiss();
        }
        vipButlerDialog = new MorningCallDialog(context);
        vipButlerDialog.show();
        vipButlerDialog.refresh(data);
        // The listener is attached after show(). It sends any dismissal that starts inside the
        // dialog through closeVipButlerDialog, so the field is cleared however the dialog goes
        // away.
        vipButlerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipButlerDialog();
            }
        });
        return vipButlerDialog;
    }

    /**
     * Safe to call on an already-dismissed dialog or an empty field. The null check covers both
     * the first case and the call the dismiss listener makes after the field was cleared.
     */
    public void closeVipButlerDialog() {
        if (vipButlerDialog != null) {
            vipButlerDialog.dismiss();
        }
        vipButlerDialog = null;
    }

    /**
     * A null field means not showing. Otherwise the dialog's own isShowing decides, which covers
     * the short window between a dismissal and the listener clearing the field.
     */
    public boolean isVipButlerDialogShow() {
        if (vipButlerDialog == null) {
            return false;
        }
        return vipButlerDialog.isShowing();
    }

    /**
     * 显示Vip管家未绑定
     */
    public VipStewardDialog showVipButlerNotBindDialog(Context context) {
        // Same replace-on-show pattern as showVipButlerDialog, except that this dialog takes no
        // data.
        if (vipButlerNotBindDialog != null) {
            vipButlerNotBindDialog.setOnDismissListener(null);
            vipButlerNotBindDialog.dismiss();
        }
        vipButlerNotBindDialog = new VipStewardDialog(context);
        vipButlerNotBindDialog.show();
        vipButlerNotBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipButlerNotBindDialog();
            }
        });
        return vipButlerNotBindDialog;
    }

    public void closeVipButlerNotBindDialog() {
        if (vipButlerNotBindDialog != null) {
            vipButlerNotBindDialog.dismiss();
        }
        vipButlerNotBindDialog = null;
    }

    public boolean isVipButlerNotBindDialogShow() {
        if (vipButlerNotBindDialog == null) {
            return false;
        }
        return  vipButlerNotBindDialog.isShowing();
    }



    /**
     * 显示Vip管家用户没有设置提起电话时间
     */
    public VipStewardSetDialog showVipButlerNotSetAlarmDialog(Context context, PrivilegeSetResult data) {
        // Replace-on-show. The data is applied with refresh after show(), in the same order as
        // showVipButlerDialog.
        if (vipButlerNotSetAlarmDialog != null) {
            vipButlerNotSetAlarmDialog.setOnDismissListener(null);
            vipButlerNotSetAlarmDialog.dismiss();
        }
        vipButlerNotSetAlarmDialog = new VipStewardSetDialog(context);
        vipButlerNotSetAlarmDialog.show();

        vipButlerNotSetAlarmDialog.refresh(data);
        vipButlerNotSetAlarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipButlerNotSetAlarmDialog();
            }
        });
        return vipButlerNotSetAlarmDialog;
    }

    public void closeVipButlerNotSetAlarmDialog() {
        if (vipButlerNotSetAlarmDialog != null) {
            vipButlerNotSetAlarmDialog.dismiss();
        }
        vipButlerNotSetAlarmDialog = null;
    }

    public boolean isVipButlerNotSetAlarmDialogShow() {
        if (vipButlerNotSetAlarmDialog == null) {
            return false;
        }
        return  vipButlerNotSetAlarmDialog.isShowing();
    }

    /**
     * 显示Vip管家设置电话提醒时间
     */
    public PrivilegeAlarmPage showTimePickupDialog(Context context, PrivilegeSetResult data) {
        // Replace-on-show. The privilege settings are applied through applyPrivilegeSet after
        // show().
        if (timePickupDialog != null) {
            timePickupDialog.setOnDismissListener(null);
            timePickupDialog.dismiss();
        }
        timePickupDialog = new PrivilegeAlarmPage(context);
        timePickupDialog.show();
        timePickupDialog.applyPrivilegeSet(data);
        timePickupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeTimePickupDialog();
            }
        });
        return timePickupDialog;
    }

    public void closeTimePickupDialog() {
        if (timePickupDialog != null) {
            timePickupDialog.dismiss();
        }
        timePickupDialog = null;
    }

    public boolean isTimePickupDialogShow() {
        if (timePickupDialog == null) {
            return false;
        }
        return  timePickupDialog.isShowing();
    }

    /**
     * 显示Vip管家在线客服
     */
    public VipServiceView showVipCustomServiceDialog(Context context, PrivilegeSetResult data) {
        // Replace-on-show. Here the data goes into the constructor instead of being set after
        // show().
        if (vipCustomServiceDialog != null) {
            vipCustomServiceDialog.setOnDismissListener(null);
            vipCustomServiceDialog.dismiss();
        }
        vipCustomServiceDialog = new VipServiceView(context, data);
        vipCustomServiceDialog.show();
        vipCustomServiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipCustomServiceDialog();
            }
        });
        return vipCustomServiceDialog;
    }

    public void closeVipCustomServiceDialog() {
        if (vipCustomServiceDialog != null) {
            vipCustomServiceDialog.dismiss();
        }
        vipCustomServiceDialog = null;
    }

    public boolean isVipCustomServiceDialogShow() {
        if (vipCustomServiceDialog == null) {
            return false;
        }
        return  vipCustomServiceDialog.isShowing();
    }

    /**
     * 显示Vip管家寻找我的代练
     */
    public ServiceQqDialog showFindGameLevelerDialog(Context context, String pageTitle) {
        // Replace-on-show. The page title is passed to the constructor, so each call can show a
        // different title.
        if (findGameLevelerDialog != null) {
            findGameLevelerDialog.setOnDismissListener(null);
            findGameLevelerDialog.dismiss();
        }
        findGameLevelerDialog = new ServiceQqDialog(context, pageTitle);
        findGameLevelerDialog.show();
        findGameLevelerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeFindGameLevelerDialog();
            }
        });
        return findGameLevelerDialog;
    }

    public void closeFindGameLevelerDialog() {
        if (findGameLevelerDialog != null) {
            findGameLevelerDialog.dismiss();
        }
        findGameLevelerDialog = null;
    }

    public boolean isFindGameLevelerDialogShow() {
        if (findGameLevelerDialog == null) {
            return false;
        }
        return findGameLevelerDialog.isShowing();
    }

    /**
     * 显示Vip管家推荐接收
     */
    public PrivilegeRecommendDialog showVipRecommendSetDialog(Context context, PrivilegeSetResult data) {
        // Replace-on-show, with the privilege data passed to the constructor.
        if (vipRecommendSetDialog != null) {
            vipRecommendSetDialog.setOnDismissListener(null);
            vipRecommendSetDialog.dismiss();
        }
        vipRecommendSetDialog = new PrivilegeRecommendDialog(context, data);
        vipRecommendSetDialog.show();
        vipRecommendSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipRecommendSetDialog();
            }
        });
        return vipRecommendSetDialog;
    }

    public void closeVipRecommendSetDialog() {
        if (vipRecommendSetDialog != null) {
            vipRecommendSetDialog.dismiss();
        }
        vipRecommendSetDialog = null;
    }

    public boolean isVipRecommendSetDialogShow() {
        if (vipRecommendSetDialog == null) {
            return false;
        }
        return  vipRecommendSetDialog.isShowing();
    }

    /**
     * 显示未绑定信息
     */
    public NotBindTipsDialog showNotBindTipsDialog(Context context) {
        // Replace-on-show with no data. The listener clears the field, so isNotBindTipsDialogShow
        // becomes false once the dialog goes away.
        if (notBindTipsDialog != null) {
            notBindTipsDialog.setOnDismissListener(null);
            notBindTipsDialog.dismiss();
        }
        notBindTipsDialog = new NotBindTipsDialog(context);
        notBindTipsDialog.show();
        notBindTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeNotBindTipsDialog();
            }
        });
        return notBindTipsDialog;
    }

    public void closeNotBindTipsDialog() {
        if (notBindTipsDialog != null) {
            notBindTipsDialog.dismiss();
        }
        notBindTipsDialog = null;
    }

    public boolean isNotBindTipsDialogShow() {
        if (notBindTipsDialog == null) {
            return false;
        }
        return  notBindTipsDialog.isShowing();
    }

    /**
     * VIP特权设置
     */
    public  VipPrivilegeDialog showVipPrivilegeSetDialog(Context context) {
        // Replace-on-show. closeAfterLanding calls closeVipPrivilegeSetDialog twice in a row; the
        // second call finds the field null and does nothing.
        if (vipPrivilegeSetDialog != null) {
            vipPrivilegeSetDialog.setOnDismissListener(null);
            vipPrivilegeSetDialog.dismiss();
        }
        vipPrivilegeSetDialog = new VipPrivilegeDialog(context);
        vipPrivilegeSetDialog.show();
        vipPrivilegeSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipPrivilegeSetDialog();
            }
        });
        return vipPrivilegeSetDialog;
    }

    public void closeVipPrivilegeSetDialog() {
        if (vipPrivilegeSetDialog != null) {
            vipPrivilegeSetDialog.dismiss();
        }
        vipPrivilegeSetDialog = null;
    }

    public boolean isVipPrivilegeSetDialogShow() {
        if (vipPrivilegeSetDialog == null) {
            return false;
        }
        return  vipPrivilegeSetDialog.isShowing();
    }

    /**
     * vip特权页面显示成长值
     */
    public GrowthDetailsDialog showGrowthDetailsDialog(Context context) {
        // Replace-on-show. The dialog opens empty, and the growth data is delivered later through
        // onRefershGrowthDetailsDialog.
        if (growthDetailsDialog != null) {
            growthDetailsDialog.setOnDismissListener(null);
            growthDetailsDialog.dismiss();
        }
        growthDetailsDialog = new GrowthDetailsDialog(context);
        growthDetailsDialog.show();
        growthDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeGrowthDetailsDialog();
            }
        });
        return growthDetailsDialog;
    }

    /**
     * Only checks for null, not visibility. Once the dismiss listener has cleared the field, late
     * results are ignored.
     */
    public void onRefershGrowthDetailsDialog(VipUserGrowthResult data) {
        if (growthDetailsDialog != null) {
            growthDetailsDialog.showGrowthResult(data);
        }
    }

    public void closeGrowthDetailsDialog() {
        if (growthDetailsDialog != null) {
            growthDetailsDialog.dismiss();
        }
        growthDetailsDialog = null;
    }

    public boolean isGrowthDetailsDialogShow() {
        if (growthDetailsDialog == null) {
            return false;
        }
        return  growthDetailsDialog.isShowing();
    }

    /**
     * 显示特权中心
     */
    public VipCenterDialog showPrivilegeCenterDialog(Context context, List<VipPTypeListResult> dataList) {
        // Replace-on-show, with the privilege type list passed to the constructor.
        if (privilegeCenterDialog != null) {
            privilegeCenterDialog.setOnDismissListener(null);
            privilegeCenterDialog.dismiss();
        }
        privilegeCenterDialog = new VipCenterDialog(context, dataList);
        privilegeCenterDialog.show();
        privilegeCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closePrivilegeCenterDialog();
            }
        });
        return privilegeCenterDialog;
    }

    public void closePrivilegeCenterDialog() {
        if (privilegeCenterDialog != null) {
            privilegeCenterDialog.dismiss();
        }
        privilegeCenterDialog = null;
    }

    public boolean isPrivilegeCenterDialogShow() {
        if (privilegeCenterDialog == null) {
            return false;
        }
        return  privilegeCenterDialog.isShowing();
    }

    /**
     * VIP特权活动中心
     */
    public ActivityCenterView showVIPActivityCenterDialog(Context context) {
        // Defaults createdByJs to true.
        return showVIPActivityCenterDialog(context, true);
    }


    /**
     * Replace-on-show. The createdByJs flag is fixed per instance through the constructor.
     */
    public ActivityCenterView showVIPActivityCenterDialog(Context context, boolean createdByJs) {
        if (vipActivityCenterDialog != null) {
            vipActivityCenterDialog.setOnDismissListener(null);
            vipActivityCenterDialog.dismiss();
        }
        vipActivityCenterDialog = new ActivityCenterView(context, createdByJs);
        vipActivityCenterDialog.show();
        vipActivityCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVIPActivityCenterDialog();
            }
        });
        return vipActivityCenterDialog;
    }

    public void closeVIPActivityCenterDialog() {
        if (vipActivityCenterDialog != null) {
            vipActivityCenterDialog.dismiss();
        }
        vipActivityCenterDialog = null;
    }

    public boolean isVIPActivityCenterDialogShow() {
        if (vipActivityCenterDialog == null) {
            return false;
        }
        return  vipActivityCenterDialog.isShowing();
    }

    /**
     * 显示礼包兑换码
     */
    public GiftCheckCodeDialog showGiftPackageCheckCodeDialog(Context context, GiftInfo data) {
        // The old dialog is dismissed without removing its listener, but this path attaches no
        // manager listener that would call back into a close method. The new dialog is then built
        // and given the gift info after show().
        if (giftPackageCheckCodeDialog != null) {
            giftPackageCheckCodeDialog.dismiss();
            giftPackageCheckCodeDialog = null;
        }
        giftPackageCheckCodeDialog = new GiftCheckCodeDialog(context);
        giftPackageCheckCodeDialog.show();
        giftPackageCheckCodeDialog.setGiftInfo(data);

        return giftPackageCheckCodeDialog;
    }

    /**
     * 礼包兑换码界面,可以添加一个取消监听器
     */
    public GiftCheckCodeDialog showGiftPackageCheckCodeDialog(Context context, GiftInfo data, DialogInterface.OnDismissListener listener) {
        // The caller's listener is attached after the dialog is shown and replaces any earlier
        // one. It does not clear the field, so the dialog stays held until
        // closeGiftPackageCheckCodeDialog runs.
        showGiftPackageCheckCodeDialog(context, data);
        giftPackageCheckCodeDialog.setOnDismissListener(listener);
        return giftPackageCheckCodeDialog;
    }

    /**
     * 关闭礼包兑换码对话框
     */
    public void closeGiftPackageCheckCodeDialog() {
        // Neither overload adds a listener that clears this field. This close method, reached
        // directly or through closeAfterLanding, is the only place the field is reset.
        if (giftPackageCheckCodeDialog != null)
            giftPackageCheckCodeDialog.dismiss();
        giftPackageCheckCodeDialog = null;
    }

    public boolean isGiftPackageCheckCodeDialogShow() {
        if (giftPackageCheckCodeDialog == null) {
            return false;
        }
        return giftPackageCheckCodeDialog.isShowing();
    }

    /**
     * 显示礼包详情
     */
    public GetGiftDetailsDialog showGetGiftDetailsDialog(Context context, GiftInfo data, boolean showFloatOnDetach) {
        // Replace-on-show for gift details, following the same listener-removal order as the VIP
        // dialogs.
        if (getGiftDetailsDialog != null) {
            getGiftDetailsDialog.setOnDismissListener(null);
            getGiftDetailsDialog.dismiss();
        }
        getGiftDetailsDialog = new GetGiftDetailsDialog(context);
        // showFloatOnDetach is set before show(). The gift info and view update come after show().
        getGiftDetailsDialog.setShowFloatOnDetach(showFloatOnDetach);
        getGiftDetailsDialog.show();
        getGiftDetailsDialog.setGiftInfo(data);
        getGiftDetailsDialog.updateViews();
        getGiftDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeGetGiftDetailsDialog();
            }
        });
        return getGiftDetailsDialog;
    }

    public void onRefershGetGiftDetailsDialog(Context context, GiftInfo data) {
        // When no details dialog is held, one is created and shown here. It gets neither the
        // dismiss listener nor setShowFloatOnDetach, so its field is cleared only by
        // closeGetGiftDetailsDialog or closeAfterLanding.
        if (getGiftDetailsDialog == null) {
            getGiftDetailsDialog = new GetGiftDetailsDialog(context);
            getGiftDetailsDialog.show();
        }
        getGiftDetailsDialog.setGiftInfo(data);
        getGiftDetailsDialog.updateViews();
    }


    /**
     * Clears the field whether it was built by showGetGiftDetailsDialog or by
     * onRefershGetGiftDetailsDialog.
     */
    public void closeGetGiftDetailsDialog() {
        if (getGiftDetailsDialog != null) {
            getGiftDetailsDialog.dismiss();
        }
        getGiftDetailsDialog = null;
    }


    public boolean isGetGiftDetailsDialogShow() {
        if (getGiftDetailsDialog == null) {
            return false;
        }
        return  getGiftDetailsDialog.isShowing();
    }

    /**
     * 显示礼包中心
     */
    public GiftCenterView showmGiftPackageCenterDialog(Context context, boolean createdByJs) {
        // Built and shown only when no gift center is held. A call while one is held neither
        // rebuilds it nor calls show() again. createdByJs takes effect only for a newly built
        // instance.
        if (giftPackageCenterDialog == null) {
            giftPackageCenterDialog = new GiftCenterView(context, createdByJs);
            giftPackageCenterDialog.show();
        }
        // The listener is replaced on every call, even on reuse. Dismissal always clears the field
        // through closeGiftPackageCenterDialog.
        giftPackageCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeGiftPackageCenterDialog();
            }
        });
        return giftPackageCenterDialog;
    }

    /**
     * Defaults createdByJs to true.
     */
    public GiftCenterView showmGiftPackageCenterDialog(Context context) {
        return showmGiftPackageCenterDialog(context, true);
    }

    /**
     * The gift is appended whenever a gift center is held, whether or not it is visible.
     */
    public void onRefershGiftPackageCenterData(GiftInfo giftInfo) {
        if (giftPackageCenterDialog != null) {
            giftPackageCenterDialog.addGift(giftInfo);
        }
    }

    public void closeGiftPackageCenterDialog() {
        if (giftPackageCenterDialog != null) {
            giftPackageCenterDialog.dismiss();
        }
        giftPackageCenterDialog = null;
    }


    public boolean isGiftPackageCenterDialogShow() {
        if (giftPackageCenterDialog == null) {
            return false;
        }
        return  giftPackageCenterDialog.isShowing();
    }

    /**
     * 显示VIP中心
     */
    public VipCenterView showVipCenterDialog(Context context, boolean showFloatOnDetach) {
        // Replace-on-show. showFloatOnDetach must be set before show(), as in the other views that
        // take this flag.
        if (vipCenterDialog != null) {
            vipCenterDialog.setOnDismissListener(null);
            vipCenterDialog.dismiss();
        }
        vipCenterDialog = new VipCenterView(context);
        vipCenterDialog.setShowFloatOnDetach(showFloatOnDetach);
        vipCenterDialog.show();
        vipCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipCenterDialog();
            }
        });
        return vipCenterDialog;
    }

    /**
     * 刷新VIP中心的礼包
     */
    public void onRefershVipCenterGift(GiftInfo giftInfo) {
        // Only checks for null. The dismiss listener clears the field, so a refresh after
        // dismissal is dropped.
        if (vipCenterDialog != null) {
            vipCenterDialog.refreshGift(giftInfo);
        }

    }


    public void closeVipCenterDialog() {
        if (vipCenterDialog != null) {
            vipCenterDialog.dismiss();
        }
        vipCenterDialog = null;
    }


    public boolean isVipCenterDialogShow() {
        if (vipCenterDialog == null) {
            return false;
        }
        return  vipCenterDialog.isShowing();
    }

    /**
     * 显示账户签到
     */
    public SignInDialog showAccountSignInDialog(Context context, DialogInterface.OnDismissListener listener) {
        // The sign-in dialog is built once and reused, unlike the rebuilt post-login dialogs.
        if (accountSignInDialog == null) {
            accountSignInDialog = new SignInDialog(context);

        }
        // The caller's listener replaces the previous one, and null removes it. No listener here
        // clears the field, so after a dismissal the same instance is reshown on the next call
        // until closeAccountSignInDialog runs.
        accountSignInDialog.setOnDismissListener(listener);
        accountSignInDialog.show();
        return accountSignInDialog;
    }

    public void closeAccountSignInDialog() {
        if (accountSignInDialog != null)
            accountSignInDialog.dismiss();
        accountSignInDialog = null;
    }

    public boolean isAccountSignInDialogShow() {
        if (accountSignInDialog == null) {
            return false;
        }
        return accountSignInDialog.isShowing();
    }

    /**
     * 显示用户礼包
     */
    public PrivilegeGiftBagPage showUserGiftPackageDIalog(Context context) {
        // Replace-on-show for the user gift package page. The listener clears the field through
        // closeUserGiftPackageDIalog.
        if (userGiftPackageDialog != null) {
            userGiftPackageDialog.setOnDismissListener(null);
            userGiftPackageDialog.dismiss();
        }
        userGiftPackageDialog = new PrivilegeGiftBagPage(context);
        userGiftPackageDialog.show();
        userGiftPackageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeUserGiftPackageDIalog();
            }
        });
        return userGiftPackageDialog;
    }

    public void closeUserGiftPackageDIalog() {
        if (userGiftPackageDialog != null) {
            userGiftPackageDialog.dismiss();
        }
        userGiftPackageDialog = null;
    }

    public boolean isUserGiftPackageDIalogShow() {
        if (userGiftPackageDialog == null) {
            return false;
        }
        return  userGiftPackageDialog.isShowing();
    }


    /**
     * 显示VIP用户记录
     */
    public VipUserInfoDialog showVipUserInfoRecordDialog(Context context) {
        // Replace-on-show for the VIP user info record dialog, with no data passed in.
        if (vipUserInfoRecordDialog != null) {
            vipUserInfoRecordDialog.setOnDismissListener(null);
            vipUserInfoRecordDialog.dismiss();
        }
        vipUserInfoRecordDialog = new VipUserInfoDialog(context);
        vipUserInfoRecordDialog.show();
        vipUserInfoRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeVipUserInfoRecordDialog();
            }
        });
        return vipUserInfoRecordDialog;
    }

    public void closeVipUserInfoRecordDialog() {
        if (vipUserInfoRecordDialog != null) {
            vipUserInfoRecordDialog.dismiss();
        }
        vipUserInfoRecordDialog = null;
    }

    public boolean isVipUserInfoRecordDialogShow() {
        if (vipUserInfoRecordDialog == null) {
            return false;
        }
        return  vipUserInfoRecordDialog.isShowing();
    }


    /**
     * 显示邮箱验证码校验界面
     */
    public EmailCodeValidDialog showEmailCodevalidDialog(Context context, String bindEmail, String type) {
        // The bound email goes into the constructor. The bind type is set before show(), unlike
        // most values here, which are set after.
        if (emailCodevalidDialog != null) {
            emailCodevalidDialog.setOnDismissListener(null);
            emailCodevalidDialog.dismiss();
        }
        emailCodevalidDialog = new EmailCodeValidDialog(context, bindEmail);
        emailCodevalidDialog.setBindType(type);
        emailCodevalidDialog.show();
        emailCodevalidDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeEmailCodevalidDialog();
            }
        });
        return emailCodevalidDialog;
    }

    public void closeEmailCodevalidDialog() {
        if (emailCodevalidDialog != null) {
            emailCodevalidDialog.dismiss();
        }
        emailCodevalidDialog = null;
    }

    public boolean isEmailCodevalidDialogShow() {
        if (emailCodevalidDialog == null) {
            return false;
        }
        return  emailCodevalidDialog.isShowing();
    }


    /**
     * 显示个人中心页面
     */
    public AccountCenterView showAccountCenterDialog(Context context, int view) {
        // Defaults showFloatOnDetach to false.
        return showAccountCenterDialog(context, view, false);
    }

    /**
     * Replace-on-show for the account center. The float flag is set before show(), and the tab
     * selection and account refresh run after show().
     */
    public AccountCenterView showAccountCenterDialog(Context context, int view, boolean showFloatOnDetach) {
        if (accountCenterDialog != null) {
            accountCenterDialog.setOnDismissListener(null);
            accountCenterDialog.dismiss();
        }
        accountCenterDialog = new AccountCenterView(context);
        accountCenterDialog.setShowFloatOnDetach(showFloatOnDetach);
        accountCenterDialog.show();
        // showTab receives the caller's view value unchanged. The account info is then refreshed
        // so a newly built center opens with current data.
        accountCenterDialog.showTab(view);
        accountCenterDialog.refreshAccountInfo();
        accountCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeAccountCenterDialog();
            }
        });
        return accountCenterDialog;
    }


    /**
     * Applies only while the center is visible. The sub-page flag is updated before the account
     * info is refreshed.
     */
    public void refreshAccountCenterDialog(boolean isSmallModel) {
        if (accountCenterDialog != null && accountCenterDialog.isShowing()) {
            accountCenterDialog.setSubPageShowing(isSmallModel);
            accountCenterDialog.refreshAccountInfo();
        }
    }

    public void refreshAccountCenterDialogKPCoin() {
        if (accountCenterDialog != null && accountCenterDialog.isShowing()) {
            accountCenterDialog.refreshAccountInfo();
        }
    }

    public void refreshAccountCenterDialogAdvert(ArrayList<AdvertResult> data) {
        if (accountCenterDialog != null && accountCenterDialog.isShowing()) {
            accountCenterDialog.setAdverts(data);
        }
    }

    /**
     * 刷新apk下载状态
     */
    public void refreshDownLoadApkStatus(int status, String mGameId) {
        // Download status updates go to the account center only while it is visible. Otherwise
        // they are dropped.
        if (accountCenterDialog != null && accountCenterDialog.isShowing()) {
            accountCenterDialog.refreshDownLoadApkStatus(status, mGameId);
        }
    }


    public void closeAccountCenterDialog() {
        if (accountCenterDialog != null) {
            accountCenterDialog.dismiss();
        }
        accountCenterDialog = null;
    }


    public boolean isAccountCenterDialogShow() {
        if (accountCenterDialog == null) {
            return false;
        }
        return accountCenterDialog.isShowing();
    }


    /**
     * Declared here, next to its show and close methods. Like the other post-login fields, it is
     * an instance field.
     */
    private AccountEmailDialog personEmailDialog;

    public AccountEmailDialog showPersonEmailDialog(Context context) {
        if (personEmailDialog != null) {
            personEmailDialog.setOnDismissListener(null);
            personEmailDialog.dismiss();
        }
        // Replace-on-show for the personal email dialog. refreshEmailInfo runs after show(), then
        // the clearing listener is attached.
        personEmailDialog = new AccountEmailDialog(context);

        personEmailDialog.show();
        personEmailDialog.refreshEmailInfo();
        personEmailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closePersonEmailDialog();
            }
        });
        return personEmailDialog;
    }

    public void closePersonEmailDialog() {
        if (personEmailDialog != null) {
            personEmailDialog.dismiss();
        }
        personEmailDialog = null;
    }

    public boolean isPersonEmailDialogShow() {
        if (personEmailDialog == null) {
            return false;
        }
        return personEmailDialog.isShowing();
    }


    /**
     * Instance field for the password modification dialog, declared beside its methods.
     */
    private ModifyPasswordDialog modifyPasswordDialog;

    /**
     * 显示修改密码
     */
    public ModifyPasswordDialog showModifyPasswordDialog(Context context) {
        // Replace-on-show. The user info is refreshed after show().
        if (modifyPasswordDialog != null) {
            modifyPasswordDialog.setOnDismissListener(null);
            modifyPasswordDialog.dismiss();
        }
        modifyPasswordDialog = new ModifyPasswordDialog(context);
        modifyPasswordDialog.show();
        modifyPasswordDialog.refreshUserInfo();
        modifyPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeModifyPasswordDialog();
            }
        });
        return modifyPasswordDialog;
    }

    public void closeModifyPasswordDialog() {
        if (modifyPasswordDialog != null) {
            modifyPasswordDialog.dismiss();
        }
        modifyPasswordDialog = null;
    }

    public boolean isModifyPasswordDialogShow() {
        if (modifyPasswordDialog == null) {
            return false;
        }
        return modifyPasswordDialog.isShowing();
    }

    /**
     * 显示查询充值记录窗口
     */
    public PayRecordDialog showPayRecardDialog(Context context, final boolean isSmallModel) {
        // Replace-on-show. Unlike its neighbours, the listener is attached before refreshUserInfo
        // runs.
        if (payRecordDialog != null) {
            payRecordDialog.setOnDismissListener(null);
            payRecordDialog.dismiss();
        }
        payRecordDialog = new PayRecordDialog(context);
        payRecordDialog.show();
        payRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closePayRecardDialog();
            }
        });
        payRecordDialog.refreshUserInfo();
        return payRecordDialog;
    }

    public void closePayRecardDialog() {
        if (payRecordDialog != null) {
            payRecordDialog.dismiss();
        }
        payRecordDialog = null;
    }

    public boolean isPayRecardDialogShow() {
        if (payRecordDialog == null) {
            return false;
        }
        return  payRecordDialog.isShowing();
    }


    /**
     * 账号安全界面
     */
    public AccountSafeDialog showAccountSafeDialog(Context context) {
        // No dialog is shown without user info, and null is returned in that case.
        if (UserUtil.getUcUserInfoResult() == null) {
            return null;
        }
        // The old dialog is dismissed, and neither it nor the new one gets a listener from the
        // manager. The field stays set after dismissal, so isAccountSafeDialogShow relies on
        // isShowing and onAccountSafeDialogRefersh can reach a hidden dialog.
        if (accountSafeDialog != null) {
            accountSafeDialog.dismiss();
        }
        accountSafeDialog = new AccountSafeDialog(context);
        accountSafeDialog.show();
        return accountSafeDialog;
    }

    /**
     * Refreshes the VIP info of any held account safety dialog, visible or not, because only null
     * is checked.
     */
    public void onAccountSafeDialogRefersh() {
        if (accountSafeDialog != null) {
            accountSafeDialog.refreshVipInfo();
        }

    }


    public void closeAccountSafeDialog() {
        if (accountSafeDialog != null) {
            accountSafeDialog.dismiss();
        }
        accountSafeDialog = null;
    }


    public boolean isAccountSafeDialogShow() {

        if (accountSafeDialog == null) {
            return false;
        }
        return accountSafeDialog.isShowing();
    }

    /**
     * 显示验证原密码
     */
    public CheckPasswordDialog showCheckPasswordDialog(Context context) {
        // Replace-on-show for original password verification, with the standard listener that
        // clears the field.
        if (checkPasswordDialog != null) {
            checkPasswordDialog.setOnDismissListener(null);
            checkPasswordDialog.dismiss();
        }
        checkPasswordDialog = new CheckPasswordDialog(context);

        checkPasswordDialog.show();
        checkPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeCheckPasswordDialog();
            }
        });
        return checkPasswordDialog;
    }

    public void closeCheckPasswordDialog() {
        if (checkPasswordDialog != null) {
            checkPasswordDialog.dismiss();
        }
        checkPasswordDialog = null;
    }

    public boolean isCheckPasswordDialogShow() {
        if (checkPasswordDialog == null) {
            return false;
        }
        return checkPasswordDialog.isShowing();
    }


    /**
     * 显示旧手机验证
     */
    public CheckPhoneDialog showPhoneNumCheckDialog(Context context) {
        // Replace-on-show for checking the old phone number.
        if (phoneNumCheckDialog != null) {
            phoneNumCheckDialog.setOnDismissListener(null);
            phoneNumCheckDialog.dismiss();
        }
        phoneNumCheckDialog = new CheckPhoneDialog(context);
        phoneNumCheckDialog.show();
        phoneNumCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closePhoneNumCheckDialog();
            }
        });
        return phoneNumCheckDialog;
    }

    public void closePhoneNumCheckDialog() {
        if (phoneNumCheckDialog != null) {
            phoneNumCheckDialog.dismiss();
        }
        phoneNumCheckDialog = null;
    }

    public boolean isPhoneNumCheckDialogShow() {
        if (phoneNumCheckDialog == null) {
            return false;
        }
        return phoneNumCheckDialog.isShowing();
    }


    /**
     * 显示旧邮箱验证
     */
    public EmailCheckDialog2 showEmailCheckDialog(Context context) {
        // Replace-on-show for checking the old email. The field holds an EmailCheckDialog2, while
        // sendEmailCheckDialog holds the separate EmailCheckDialog type.
        if (emailCheckDialog != null) {
            emailCheckDialog.setOnDismissListener(null);
            emailCheckDialog.dismiss();
        }
        emailCheckDialog = new EmailCheckDialog2(context);
        emailCheckDialog.show();
        emailCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeEmailCheckDialog();
            }
        });
        return emailCheckDialog;
    }

    public void closeEmailCheckDialog() {
        if (emailCheckDialog != null) {
            emailCheckDialog.dismiss();
        }
        emailCheckDialog = null;
    }

    public boolean isEmailCheckDialogShow() {
        if (emailCheckDialog == null) {
            return false;
        }
        return emailCheckDialog.isShowing();
    }


    /**
     * 显示选择验证方式
     */
    public ChooseCheckWayDialog showChooseCheckWayDialog(Context context) {
        // Replace-on-show for choosing the verification method.
        if (chooseCheckWayDialog != null) {
            chooseCheckWayDialog.setOnDismissListener(null);
            chooseCheckWayDialog.dismiss();
        }
        chooseCheckWayDialog = new ChooseCheckWayDialog(context);
        chooseCheckWayDialog.show();
        chooseCheckWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeChooseCheckWayDialog();
            }
        });
        return chooseCheckWayDialog;
    }

    public void closeChooseCheckWayDialog() {
        if (chooseCheckWayDialog != null) {
            chooseCheckWayDialog.dismiss();
        }
        chooseCheckWayDialog = null;
    }

    public boolean isChooseCheckWayDialogShow() {
        if (chooseCheckWayDialog == null) {
            return false;
        }
        return chooseCheckWayDialog.isShowing();
    }


    /**
     * 显示验证完成
     */
    public CheckEmailCompleteDialog showCheckEmaillFinishDialog(Context context) {
        // Replace-on-show. The commit button is shown after show(), on every new instance.
        if (checkEmailFinishDialog != null) {
            checkEmailFinishDialog.setOnDismissListener(null);
            checkEmailFinishDialog.dismiss();
        }
        checkEmailFinishDialog = new CheckEmailCompleteDialog(context);
        checkEmailFinishDialog.show();
        checkEmailFinishDialog.showCommitButton();
        checkEmailFinishDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeCheckEmaillFinishDialog();
                    }
                });
        return checkEmailFinishDialog;
    }

    public void closeCheckEmaillFinishDialog() {
        if (checkEmailFinishDialog != null) {
            checkEmailFinishDialog.dismiss();
        }
        checkEmailFinishDialog = null;
    }

    public boolean isCheckEmaillFinishDialogShow() {
        if (checkEmailFinishDialog == null) {
            return false;
        }
        return checkEmailFinishDialog.isShowing();
    }

    /**
     * 手机绑定
     */
    public BindPhoneDialog showPhoneNumBindingAlterDialog(Context context) {
        // Replace-on-show for phone binding changes.
        if (phoneNumBindingAlterDialog != null) {
            phoneNumBindingAlterDialog.setOnDismissListener(null);
            phoneNumBindingAlterDialog.dismiss();
        }
        phoneNumBindingAlterDialog = new BindPhoneDialog(context);
        phoneNumBindingAlterDialog.show();
        phoneNumBindingAlterDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closePhoneNumBindingAlterDialog();
                    }
                });
        return phoneNumBindingAlterDialog;
    }

    public void closePhoneNumBindingAlterDialog() {
        if (phoneNumBindingAlterDialog != null) {
            phoneNumBindingAlterDialog.dismiss();
        }
        phoneNumBindingAlterDialog = null;
    }

    public boolean isPhoneNumBindingAlterDialogShow() {
        if (phoneNumBindingAlterDialog == null) {
            return false;
        }
        return phoneNumBindingAlterDialog.isShowing();
    }

    /**
     * 发送邮箱验证
     */
    public EmailCheckDialog showSendEmaillCheckDialog(Context context) {
        // Replace-on-show for sending an email verification.
        if (sendEmailCheckDialog != null) {
            sendEmailCheckDialog.setOnDismissListener(null);
            sendEmailCheckDialog.dismiss();
        }
        sendEmailCheckDialog = new EmailCheckDialog(context);
        sendEmailCheckDialog.show();
        sendEmailCheckDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeSendEmaillCheckDialog();
                    }
                });
        return sendEmailCheckDialog;
    }

    public void closeSendEmaillCheckDialog() {
        if (sendEmailCheckDialog != null) {
            sendEmailCheckDialog.dismiss();
        }
        sendEmailCheckDialog = null;
    }

    public boolean isSendEmaillCheckDialogShow() {
        if (sendEmailCheckDialog == null) {
            return false;
        }
        return sendEmailCheckDialog.isShowing();
    }

    /**
     * 修改密码
     */
    public CheckPasswordDialog2 showModifyPwdDialog(Context context,
                                                    String account, String bindType) {
        // Replace-on-show. Account and bind type are fixed per instance through the constructor.
        if (modifyPwdDialog != null) {
            modifyPwdDialog.setOnDismissListener(null);
            modifyPwdDialog.dismiss();
        }
        modifyPwdDialog = new CheckPasswordDialog2(context, account, bindType);
        modifyPwdDialog.show();
        modifyPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeModifyPwdDialog();
            }
        });
        return modifyPwdDialog;
    }

    public void closeModifyPwdDialog() {
        if (modifyPwdDialog != null) {
            modifyPwdDialog.dismiss();
        }
        modifyPwdDialog = null;
    }

    public boolean isModifyPwdDialogShow() {
        if (modifyPwdDialog == null) {
            return false;
        }
        return modifyPwdDialog.isShowing();
    }

    /**
     * 显示我的代金券列表
     */
    public MyVouchersDialog showMyVouchersDialog(Context context) {
        // Same as the two-argument form with no caller listener.
        return showMyVouchersDialog(context, null);
    }


    /**
     * 显示我的代金券列表，并在会话消失时回调
     */
    public MyVouchersDialog showMyVouchersDialog(Context context,
                                                 final DialogInterface.OnDismissListener listener) {
        // Replace-on-show. The old dialog's wrapping listener is removed first, so the caller
        // listener passed with it is not told about this replacement.
        if (myVouchersDialog != null) {
            myVouchersDialog.setOnDismissListener(null);
            myVouchersDialog.dismiss();
        }
        myVouchersDialog = new MyVouchersDialog(context);
        myVouchersDialog.show();
        myVouchersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The manager clears its field before the caller's listener runs. If the caller
                // shows a new vouchers dialog from its callback, that dialog is not cleared
                // afterwards.
                closeMyVouchersDialog();

                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
        return myVouchersDialog;
    }

    public void closeMyVouchersDialog() {
        if (myVouchersDialog != null) {
            myVouchersDialog.dismiss();
        }
        myVouchersDialog = null;
    }

    public boolean isMyVouchersDialogShow() {
        if (myVouchersDialog == null) {
            return false;
        }
        return myVouchersDialog.isShowing();
    }

    /**
     * 显示广告网页界面
     */
    public AdvertWebDialog showAdvertWebDialog(Context context, String url,
                                               String title) {
        if (advertWebDialog != null) {
            advertWebDialog.setOnDismissListener(null);
            advertWebDialog.dismiss();
        }
        advertWebDialog = new AdvertWebDialog(context, title);
        advertWebDialog.show();
        // The URL is loaded after show(), and the title is fixed through the constructor.
        advertWebDialog.jumpToUrl(url);
        advertWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeAdvertWebDialog();
            }
        });

        return advertWebDialog;
    }

    public void closeAdvertWebDialog() {
        if (advertWebDialog != null) {
            advertWebDialog.dismiss();
        }
        advertWebDialog = null;
    }

    public boolean isAdvertWebDialogShow() {
        if (advertWebDialog == null) {
            return false;
        }
        return advertWebDialog.isShowing();
    }

    /**
     * 显示币支付界面
     */
    public CoinPayDialog showKaopuCoinPayDialog(Context context) {
        // Same as the two-argument form with no caller listener.
        return showKaopuCoinPayDialog(context, null);
    }

    /**
     * 显示币支付界面，并在会话消失时回调
     */
    public CoinPayDialog showKaopuCoinPayDialog(Context context,
                                                final DialogInterface.OnDismissListener listener) {
        // Replace-on-show, following the same wrap-and-forward order as showMyVouchersDialog.
        if (kaopuCoinPayDialog != null) {
            kaopuCoinPayDialog.setOnDismissListener(null);
            kaopuCoinPayDialog.dismiss();
        }
        kaopuCoinPayDialog = new CoinPayDialog(context);
        kaopuCoinPayDialog.show();
        kaopuCoinPayDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The field is cleared first, then the caller's listener runs, so the
                        // caller can open a new payment dialog from inside its callback.
                        closeKaopuCoinPayDialog();

                        if (listener != null) {
                            listener.onDismiss(dialog);
                        }
                    }
                });
        return kaopuCoinPayDialog;
    }

    public void closeKaopuCoinPayDialog() {
        if (kaopuCoinPayDialog != null) {
            kaopuCoinPayDialog.dismiss();
        }
        kaopuCoinPayDialog = null;
    }

    public boolean isKaopuCoinPayDialogShow() {
        if (kaopuCoinPayDialog == null) {
            return false;
        }
        return kaopuCoinPayDialog.isShowing();
    }

    /**
     * 显示首页
     **/
    public HomeDialog showHomeDialog(Context context, final DialogInterface.OnDismissListener listener) {
        // The previous home dialog is dismissed with its listener still set, so the caller passed
        // on that earlier call is notified. The new listener only forwards to the caller and does
        // not clear the field.
        if (homeDialog != null) {
            homeDialog.dismiss();
        }
        homeDialog = new HomeDialog(context);
        homeDialog.show();
        homeDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (listener != null) {
                            listener.onDismiss(dialog);
                        }
                    }
                });
        return homeDialog;
    }

    /**
     * Because the home dialog's listener never clears the field, this method, reached directly or
     * through closeAfterLanding, is the only place it is reset.
     */
    public void closeHomeDialog() {

        if (homeDialog != null) {
            homeDialog.dismiss();
        }
        homeDialog = null;
    }

    public boolean isHomeDialogShow() {
        if (homeDialog == null) {
            return false;
        }
        return homeDialog.isShowing();
    }

    /**
     * 关闭所有的Dialog
     **/
    public void closeAllDialog() {
        // Pre-login screens, loaders and binding dialogs are closed first, then every post-login
        // dialog through closeAfterLanding, and the login loader last.
        closeLoginAllWayDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeLoginDialog();
        closeLoginByNameDialog();
        closeRegisterDialog();
        closeRegisterByTelDialog();
        closeRegisterByNameDialog();
        closeCheckHomeDialog();
        closeFindPasswdOtherDialog();
        closeBindingHomeDialog();
        closeScreenshotViewDialog();
        closeRegisterSuccessDialog();
        closeCheckEmailDialog();
        closeCheckTelDialog();
        closeFindAccountToEmailDialog();
        closeFindAccountSuccessDialog();
        closeChangePasswdDialog();
        closeResetUsernameDialog();
        closeVouchersTipsDialog();
        closeProgressDialog();
        closeStartAppLoadingDialog();
        closeAfterLanding();
        closeLoginLoadingDialog();
        // Drops the shared manager so the next getInstance builds a new one with empty instance
        // fields. Static fields carry over to the new manager, and the close calls above have
        // cleared those they cover.
        instance = null;
    }

    public void closeAfterLanding() {
        // closeHomeDialog runs both first and last. Every close method called here checks its
        // field for null before dismissing, so a dialog that was never shown is skipped without
        // error.
        closeHomeDialog();
        closeAccountCenterDialog();
        closePersonEmailDialog();
        closeModifyPasswordDialog();
        closePayRecardDialog();
        closeAccountSafeDialog();
        closeCheckPasswordDialog();
        closePhoneNumCheckDialog();
        closeEmailCheckDialog();
        closeChooseCheckWayDialog();
        closeCheckEmaillFinishDialog();
        closePhoneNumBindingAlterDialog();
        closeSendEmaillCheckDialog();
        closeModifyPwdDialog();
        closeMyVouchersDialog();
        closeBindingHomeDialog();
        closeBindingTelDialog();
        closeEmailBindingDialog();
        closeAdvertWebDialog();
        closeAdvertDialog();
        closeKaopuCoinPayDialog();
        closeEmailCodevalidDialog();
        closeVIPActivityCenterDialog();
        closeVipCenterDialog();
        closeVipUserInfoRecordDialog();
        closeUserGiftPackageDIalog();
        closeAccountSignInDialog();
        closeGetGiftDetailsDialog();
        closeGiftPackageCenterDialog();
        closeGiftPackageCheckCodeDialog();
        closePrivilegeCenterDialog();
        closeGrowthDetailsDialog();
        closeVipPrivilegeSetDialog();
        closeVipPrivilegeSetDialog();
        closeNotBindTipsDialog();
        closeVipRecommendSetDialog();
        closeFindGameLevelerDialog();
        closeVipCustomServiceDialog();
        closeTimePickupDialog();
        closeVipButlerNotSetAlarmDialog();
        closeVipButlerNotBindDialog();
        closeVipButlerDialog();
        closeCustomTipsDialog();
        closeHomeDialog();
    }

    /**
     * 是否显示弹窗
     */
    public boolean isAfterLandingShow() {
        // Checks the post-login dialogs one by one and returns true at the first one showing.
        // Binding home, phone and email binding, advert and custom tips dialogs are closed by
        // closeAfterLanding but not checked here.
        if (isAccountCenterDialogShow()) {
            return true;
        }
        if (isAccountSafeDialogShow()) {
            return true;
        }
        if (isAdvertWebDialogShow()) {
            return true;
        }
        if (isPhoneNumCheckDialogShow()) {
            return true;
        }
        if (isPhoneNumBindingAlterDialogShow()) {
            return true;
        }
        if (isModifyPasswordDialogShow()) {
            return true;
        }
        if (isPersonEmailDialogShow()) {
            return true;
        }
        if (isCheckEmaillFinishDialogShow()) {
            return true;
        }
        if (isEmailCheckDialogShow()) {
            return true;
        }
        if (isPayRecardDialogShow()) {
            return true;
        }
        if (isCheckPasswordDialogShow()) {
            return true;
        }
        if (isChooseCheckWayDialogShow()) {
            return true;
        }
        if (isSendEmaillCheckDialogShow()) {
            return true;
        }
        if (isModifyPwdDialogShow()) {
            return true;
        }
        if (isMyVouchersDialogShow()) {
            return true;
        }
        if (isKaopuCoinPayDialogShow()) {
            return true;
        }
        if (isEmailCodevalidDialogShow()) {
            return true;
        }
        if (isVIPActivityCenterDialogShow()) {
            return true;
        }
        if (isVipCenterDialogShow()) {
            return true;
        }
        if (isVipUserInfoRecordDialogShow()) {
            return true;
        }
        if (isUserGiftPackageDIalogShow()) {
            return true;
        }
        if (isAccountSignInDialogShow()) {
            return true;
        }
        if (isGetGiftDetailsDialogShow()) {
            return true;
        }
        if (isGiftPackageCenterDialogShow()) {
            return true;
        }
        if (isGiftPackageCheckCodeDialogShow()) {
            return true;
        }
        if (isPrivilegeCenterDialogShow()) {
            return true;
        }
        if (isGrowthDetailsDialogShow()) {
            return true;
        }
        if (isVipPrivilegeSetDialogShow()) {
            return true;
        }
        if (isNotBindTipsDialogShow()) {
            return true;
        }
        if (isVipRecommendSetDialogShow()) {
            return true;
        }
        if (isFindGameLevelerDialogShow()) {
            return true;
        }
        if (isVipCustomServiceDialogShow()) {
            return true;
        }
        if (isTimePickupDialogShow()) {
            return true;
        }
        if (isVipButlerNotSetAlarmDialogShow()) {
            return true;
        }
        if (isVipButlerNotBindDialogShow()) {
            return true;
        }
        if (isVipButlerDialogShow()) {
            return true;
        }
        if (isHomeDialogShow()) {
            return true;
        }
        // Reached only when every checked field is null or its dialog reports that it is not
        // showing.
        return false;
    }
}
