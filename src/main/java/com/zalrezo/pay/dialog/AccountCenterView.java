/*
 * Shows an account center dialog with three exclusive pages (account details, help, and messages),
 * chosen by the tab buttons or by showTab. onCreate inflates a layout for the current screen
 * orientation, looks up each widget by resource name, and sends clicks from the listed widgets to
 * one onClick dispatcher. It also registers callbacks through which requests for user info, server
 * messages and local game messages write back into the views. Each show*Page method hides the
 * other two pages, so calling one always leaves exactly that page visible. While the dialog is
 * attached, a broadcast receiver keeps the unread badge and the message tab badges in step with
 * the stored game message count.
 */
package com.zalrezo.pay.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrezo.pay.adapter.GameMsgAdapter;
import com.zalrezo.pay.adapter.UserMsgAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.kpresponse.GameMsgInfo;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.model.response.UserGameMsgResultWrapper;
import com.zalrezo.pay.model.response.UserHelpResult;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.task.GameMsgTask;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CircleImageView;
import com.zalrezo.pay.widget.HelpCenterView;
import com.kaopu.supersdk.utils.PackageUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick implementation serves every widget, telling them apart by comparing view ids, so
 * each widget registered below needs a distinct id.
 */
public final class AccountCenterView extends LoadStateDialog implements View.OnClickListener {

    /**
     * When true, the next back key event only clears this flag instead of closing the dialog. It
     * is set from outside through setSubPageShowing.
     */
    private boolean subPageShowing = false;
    private View contentView;

    private TextView payReturnView, centerReturnView;
    private LinearLayout accountButton, helpButton, msgButton, headLayout;
    private ScrollView accountScroll;
    private LinearLayout helpContentLayout;
    private View helpBtn;
    private CircleImageView avatarView;
    private TextView accountNameView;
    private LinearLayout vouchersButton, topupRecordButton, linkGroup, safeButton;
    private MsgCallback msgCallback;
    private PayManager.GameMsgCallback gameMsgCallback;
    /**
     * Holds the latest server message list. The two adapters are created on the first load of
     * their source and reused after that.
     */
    List<UserMsgResult> userMsgs;
    ListView msgListView;
    AccountMessageBadge msgCenterPage;
    UserMsgAdapter userMsgAdapter;
    GameMsgAdapter gameMsgAdapter;
    private LinearLayout helpQqLayout;
    private HelpCenterView helpCenterView;
    TextView coinValueView;
    ImageView coinLoadingView;
    private TextView signText;
    TextView vipLevelView, growthValueView, vipLinkView;

    private LinearLayout kaopuCoinPayLayout;

    private LinearLayout ikaopuLayout;

    public void setSubPageShowing(boolean subPageShowing) {
        this.subPageShowing = subPageShowing;
    }

    private LinearLayout autoLoginLayout;
    private ToggleButton autoLoginToggle;
    /**
     * Badge drawn on the message tab's count view. It shows the number of unread game messages
     * from GameMsgDao and is hidden when that number is zero.
     */
    private BadgeView unreadBadge;
    /**
     * Filled in the constructor, either from application resources or from the hosting activity's
     * display.
     */
    private DisplayMetrics displayMetrics;

    private LinearLayout floatTitleBox;

    private LinearLayout switchAccountButton;

    private ImageView advertImage;
    private ImageView advertCloseView;
    /**
     * Set by setAdverts. Only the first entry is displayed, and the advert click handler uses that
     * same entry.
     */
    private ArrayList<AdvertResult> adverts;

    private LinearLayout kaopuCoinButton;

    /**
     * Passed to the sign-in dialog. When that dialog is dismissed, it is closed through
     * DialogManager and refreshAccountInfo runs, so the sign text can switch to its signed-today
     * string.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogManager.getInstance().closeAccountSignInDialog();
            refreshAccountInfo();
        }
    };
    /**
     * Registered on the application context for the action "com.zalrezo.pay.service.msg" while the
     * dialog is attached. Each broadcast re-reads the unread count, shows it on the badge when it
     * is above zero and hides the badge otherwise, then refreshes both tab badges of
     * msgCenterPage.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GameMsgDao dao = GameMsgDao.getInstance(mContext);
            int unreadCount = dao.getUnreadCount();
            CLog.d("msg_count", "未读消息数目" + unreadCount);
            if (unreadCount > 0) {
                unreadBadge.setText(unreadCount + "");
                unreadBadge.show();
            } else {
                unreadBadge.hide();
            }
            msgCenterPage.refreshGameBadge();
            msgCenterPage.refreshServerBadge();
        }
    };
    /**
     * When true, onDetachedFromWindow shows the float window again after the dialog goes away.
     */
    private boolean showFloatOnDetach = false;

    public void setShowFloatOnDetach(boolean showFloatOnDetach) {
        this.showFloatOnDetach = showFloatOnDetach;
    }

    public AccountCenterView(Context context) {
        super(context);
        // The float window is closed as soon as the dialog is built. onAttachedToWindow clears it
        // again, and the showFloatOnDetach flag decides whether it returns on detach.
        KaopuMainPay.closeSdkFloatWindowDontJuage();

        displayMetrics = new DisplayMetrics();
        // An Application context has no window of its own, so metrics come from its resources. Any
        // other context is unwrapped to its Activity and measured from that activity's default
        // display.
        if (mContext instanceof Application) {
            displayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
        } else {
            Activity act = scanForActivity(mContext);
            act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. For
     * example, a theme wrapper around an Activity yields that Activity after one step. It returns
     * null when the chain reaches a non-wrapper context or null.
     */
    private Activity scanForActivity(Context context) {
        for (; context != null; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
        }
        return null;
    }


    /**
     * Receives help entries as an array on success, or a plain failure signal.
     */
    public static interface HelpCallback {

        public void onGetSuccess(UserHelpResult[] results);

        public void onGetFailed();
    }

    /**
     * Implemented by msgCallback in onCreate, which fills the shared message list from the server
     * result or marks the load as failed.
     */
    public static interface MsgCallback {

        public void onMessagesLoaded(UserMsgResultWrapper results);

        public void onGetFailed();
    }

    /**
     * 1 opens the account page and 2 opens the help page. Any other value, such as 0 or 3, opens
     * the message page and fills it through loadHelpData, which reads the locally stored game
     * messages.
     */
    public void showTab(int type) {
        if (type == 1)
            showAccountPage();
        else if (type == 2)
            showHelpPage();
        else {
            showMessagePage();
            loadHelpData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global screen type picks the layout. Both layouts must contain every widget name
        // looked up below, because most of the lookups are cast and used without a null check.
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_center_layout_land");
        } else
            contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_center_layout_port");
        setContentView(contentView);

        helpContentLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "help_content_ly");
        helpCenterView =
                (HelpCenterView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "help_center_view");
        helpQqLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_help_qq");
        payReturnView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_return");
        accountButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_account_bt");
        helpButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_help_bt");
        msgButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_msg_bt");
        ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_msg_iv");
        floatTitleBox =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_float_title_box");
        centerReturnView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_center_return");
        signText =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_link_sign");
        helpBtn =
                ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_help");

        View msgCountLayout =
                ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_msg_tv_count");
        // The badge is attached to msgCountLayout and is drawn at its top-right corner, with a
        // negative margin so it overlaps that view's edge.
        unreadBadge = new BadgeView(mContext, msgCountLayout);
        unreadBadge.setBadgeBackgroundColor(Color.RED);
        unreadBadge.setTextSize(8);
        unreadBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        unreadBadge.setBadgeMargin(-14, -10);
        unreadBadge.setText("25");
        unreadBadge.show();
        // The badge's starting state comes from the stored unread count, using the same rule as
        // msgReceiver: show the number when it is above zero, hide the badge otherwise.
        GameMsgDao dao = GameMsgDao.getInstance(mContext);
        int unreadCount = dao.getUnreadCount();
        if (unreadCount > 0) {
            unreadBadge.setText(unreadCount + "");
            unreadBadge.show();
        } else {
            unreadBadge.hide();
        }

        accountScroll =
                (ScrollView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_account_parent");
        avatarView =
                (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_usericon_iv");
        accountNameView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_pay_showaccount_tv");
        coinLoadingView =
                (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_getcoin_loading_iv");
        coinValueView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_coin_value_tv");
        safeButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_account_safe_bt");
        kaopuCoinPayLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_kpcion_pay_ly");
        vipLevelView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_vip_level_tv");
        growthValueView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_growupvalue_tv");
        vipLinkView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_vip_link_text_tv");

        vouchersButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_account_vouchers_bt");
        topupRecordButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_topup_recard_bt");
        pcBagButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_link_pc_bag_ly");
        msgListView =
                (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_user_msg_lv");
        // The message page starts on the game tab. Its game tab listener reloads local game
        // messages, and its server tab listener requests server messages through loadUserMessages.
        // Both listeners first switch to the message page.
        msgCenterPage = new AccountMessageBadge();
        msgCenterPage.init(mContext,
                ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_page_msg_center"));
        msgCenterPage.selectGameTab();
        msgCenterPage.setGameListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CLog.d("msg", "点击了游戏消息:");
                msgCenterPage.selectGameTab();
                showMessagePage();
                loadHelpData();
            }
        });
        msgCenterPage.setServerListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgCenterPage.selectServerTab();
                CLog.d("msg", "点击了系统消息");
                showMessagePage();
                loadUserMessages();
            }
        });

        switchAccountButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_logout_bt");
        advertImage =
                (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_advert_image");
        advertCloseView =
                (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_advert_close");
        headLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_head_ly");
        linkGroup =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_link_group");

        ikaopuLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_ikaopu_prot_ly");

        avatarView.setBorderWidth(5);
        avatarView.setBorderColor(ReflectResource.getInstance(mContext).getColor("imgeframecolor"));
        // A login result must exist when onCreate runs, because its image, sign and name fields
        // are read here with no null check.
        ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(), avatarView,
                ImageLoaderOptions.getAccountImageOptions(mContext));

        // Today's date and the stored sign date are both in yyyy-MM-dd form, so equal strings mean
        // the user already signed in today. Otherwise the layout's default sign text stays.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowday = sdf.format(curDate);
        String signday = KPSDKParams.getInstance(mContext).getSignDate();
        if (nowday.equals(signday)) {
            signText.setText(ReflectResource.getInstance(mContext).getString("kaopu_user_sign_yet")
                    + "");
        }
        // Phone logins (flag "1") show the phone number. Every other login shows the username.
        if ("1".equals(UserUtil.getLoginResult().getIsTelLogin()))
            accountNameView.setText(UserUtil.getLoginResult().getTele());
        else
            accountNameView.setText(UserUtil.getLoginResult().getUcusername());

        ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_mycount_pay_nav");
        kaopuCoinButton =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_iocn_pay_ly");

        // The coin loading animation runs until the user info callback succeeds or fails. Either
        // outcome hides it and shows coinValueView.
        coinLoadingView.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("ani_kaopucoin_loading"));
        AnimationDrawable animationDrawable = (AnimationDrawable) coinLoadingView.getDrawable();

        animationDrawable.start();

        autoLoginLayout =
                (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "auto_login_ly");
        autoLoginToggle =
                (ToggleButton) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kp_auto_Login_tb");
        TextView kbSdkVersionView =
                (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                        "kaopu_tv_version");
        kbSdkVersionView.setText("版本号: " + PayConstants.JAR_VERSION);

        // The toggle mirrors the global PayConstants.IS_AUTO_LOGIN flag after
        // UserUtil.getAutoLoginStatus has run, so these two lines must stay in this order.
        UserUtil.getAutoLoginStatus(mContext);
        autoLoginToggle.setChecked(PayConstants.IS_AUTO_LOGIN);

        // The switch-account entry exists only when the global SWITCH_ACCOUNT flag is set.
        if (PayConstants.SWITCH_ACCOUNT)
            switchAccountButton.setVisibility(View.VISIBLE);
        else
            switchAccountButton.setVisibility(View.GONE);

        payReturnView.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        vouchersButton.setOnClickListener(this);
        topupRecordButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        safeButton.setOnClickListener(this);
        advertImage.setOnClickListener(this);
        advertCloseView.setOnClickListener(this);
        centerReturnView.setOnClickListener(this);
        kaopuCoinButton.setOnClickListener(this);
        coinValueView.setOnClickListener(this);
        pcBagButton.setOnClickListener(this);
        signText.setOnClickListener(this);
        linkGroup.setOnClickListener(this);
        vipLevelView.setOnClickListener(this);
        kaopuCoinPayLayout.setOnClickListener(this);
        ikaopuLayout.setOnClickListener(this);
        autoLoginLayout.setOnClickListener(this);
        autoLoginToggle.setOnClickListener(this);
        helpBtn.setOnClickListener(this);

        // The server and game callbacks share one ListView, so each load sets its own adapter
        // again, and whichever source loaded last owns the list. An empty result goes to
        // onLoadEmpty and a non-empty one to onLoadSuccess.
        msgCallback = new MsgCallback() {
            @Override
            public void onMessagesLoaded(UserMsgResultWrapper results) {
                userMsgs = results.getRdata();
                if (null == userMsgAdapter) {
                    userMsgAdapter = new UserMsgAdapter(mContext, userMsgs);
                    msgListView.setAdapter(userMsgAdapter);
                } else {
                    msgListView.setAdapter(userMsgAdapter);
                    userMsgAdapter.setItems(userMsgs);
                }
                if (userMsgs.isEmpty()) {
                    onLoadEmpty();
                } else {
                    onLoadSuccess();
                }
            }

            @Override
            public void onGetFailed() {
                onLoadFailed();
            }
        };

        // Game messages are read from local storage. A null list is treated the same as an empty
        // one, and a failure is only logged, so the load state stays as onLoadStart left it.
        gameMsgCallback = new PayManager.GameMsgCallback() {

            @Override
            public void onGetSuccess(List<GameMsgInfo> rData) {

                CLog.d("gamemsg", "游戏本地消息获取成功:" + rData);

                if (null == gameMsgAdapter) {
                    gameMsgAdapter = new GameMsgAdapter(mContext, rData);
                    msgListView.setAdapter(gameMsgAdapter);
                } else {
                    msgListView.setAdapter(gameMsgAdapter);
                    gameMsgAdapter.setItems(rData);
                }
                if (null == rData || rData.isEmpty()) {
                    onLoadEmpty();
                } else {
                    onLoadSuccess();
                }
            }

            @Override
            public void onGetFailed() {
                CLog.d("gamemsg", "获取本地运营消息失败");
            }
        };
        GameMsgTask.Callback callback = new GameMsgTask.Callback() {

            @Override
            public void onGetSuccess(UserGameMsgResultWrapper wrapper) {
                wrapper.getRdata();
            }

            @Override
            public void onGetFailed() {
                CLog.d("gamemsg", "游戏运营消息读取失败");
                onLoadFailed();
            }
        };

        // User info results land here through the global registry, replacing any previously
        // registered callback. A coin string of "0.0" is shown as "0". The integral loses a
        // trailing ".0", so "120.0" shows as "120" while "12.05" stays unchanged.
        CallBackRegistry.getInstance().setUCGetUserInfoCallBack(new UCGetUserInfoCallBack() {

            @Override
            public void onRequestSuccess(UCUserInfoResult result) {
                try {
                    UserUtil.setUcUserInfoResult(result);
                    if (result.getCoin().equals("0.0"))
                        coinValueView.setText("0");
                    else
                        coinValueView.setText(result.getCoin());
                    vipLinkView.setText(result.getIntegral().replaceAll("\\.0$", ""));
                    if (result.getVipInfo() != null) {
                        String myVs = "V" + result.getVipInfo().getVIP();
                        vipLevelView.setText(myVs);
                        growthValueView.setText(result.getVipInfo().getGrowthValue() + "");
                    }
                } catch (Exception ex) {
                    LogUtil.e(ex.getMessage() + "");
                }
                coinValueView.setVisibility(View.VISIBLE);
                coinLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onRequestFailure() {
                ToastUtil.showToast("数据加载失败！", mContext);
                coinValueView.setVisibility(View.VISIBLE);
                coinLoadingView.setVisibility(View.GONE);
            }
        });

        // Adverts are requested only while the stored "uc_adert_status" flag is true. The flag
        // defaults to true and becomes false once the user closes the advert.
        if (KPAppSetting.getInstance(mContext).loadBooleanKey("uc_adert_status", true))
            PayManager.getInstance().loadAdverts(mContext, 1);
    }

    /**
     * Re-reads the sign state, avatar and account name from the current login result, then starts
     * a new coin refresh. It runs from the account tab and after the sign-in dialog is dismissed.
     */
    public void refreshAccountInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowday = sdf.format(curDate);
        String signday = KPSDKParams.getInstance(mContext).getSignDate();
        if (nowday.equals(signday)) {
            signText.setText(ReflectResource.getInstance(mContext).getString("kaopu_user_sign_yet")
                    + "");
        }
        ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(), avatarView,
                ImageLoaderOptions.getAccountImageOptions(mContext));
        // This reads the phone-login state through isTelLogin(), whereas onCreate compares
        // getIsTelLogin() with "1".
        if (UserUtil.getLoginResult().isTelLogin())
            accountNameView.setText(UserUtil.getLoginResult().getTele());
        else
            accountNameView.setText(UserUtil.getLoginResult().getUcusername());

        refreshCoinValue();
    }

    /**
     * The list is stored even when null or empty, so later clicks and showAccountPage see the
     * latest value. Display stops there, or when the user has closed adverts. Otherwise the first
     * advert's image is loaded and shown with its close button.
     */
    public void setAdverts(ArrayList<AdvertResult> adverts) {
        this.adverts = adverts;
        if (adverts == null || adverts.size() == 0)
            return;
        if (false == KPAppSetting.getInstance(mContext).loadBooleanKey("uc_adert_status", true))
            return;
        ImageLoader.getInstance().displayImage(adverts.get(0).getAdimg(), advertImage,
                ImageLoaderOptions.getAccountImageOptions(mContext));
        advertImage.setVisibility(View.VISIBLE);
        advertCloseView.setVisibility(View.VISIBLE);
    }

    /**
     * The first matching branch wins. Both return views close the dialog through DialogManager.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == payReturnView.getId() || id == centerReturnView.getId()) {
            DialogManager.getInstance().closeAccountCenterDialog();
        } else if (id == accountButton.getId()) {
            showAccountPage();
            refreshAccountInfo();
        } else if (id == helpButton.getId() || id == helpBtn.getId()) {
            showHelpPage();


        } else if (id == msgButton.getId()) {
            showMessagePage();
            loadHelpData();
        } else if (id == signText.getId()) {
            DialogManager.getInstance().showAccountSignInDialog(mContext, onDismissListener);
        } else if (id == vouchersButton.getId()) {
            DialogManager.getInstance().showMyVouchersDialog(mContext);
        } else if (id == topupRecordButton.getId()) {
            DialogManager.getInstance().showPayRecardDialog(mContext, false);
        } else if (id == switchAccountButton.getId()) {
            try {
                KPAppSetting.getInstance(mContext).saveBooleanKey(PayConstants.LOGIN_ACCOUNT, false);
                FloatWindowManager.getInstance().clear();

                UserUtil.setLoginResult(null);
                if (null != CallBackRegistry
                        .getInstance()
                        .getLogoutCallBack()) {
                    CallBackRegistry
                            .getInstance()
                            .getLogoutCallBack()
                            .onSwitch();
                }

                ActivityStack.getInstance().finishAll();
                DialogManager.getInstance().closeAfterLanding();

            } catch (Exception ex) {
                // Any failure during teardown is only logged. The login call below sits outside
                // the try, so a new login starts either way.
                LogUtil.d("", "切换账号关闭dialog:" + ex.getMessage());
            }
            UserUtil.userlogin(mContext);

        } else if (id == safeButton.getId()) {
            DialogManager.getInstance().showAccountSafeDialog(mContext);
        } else if (id == advertImage.getId()) {
            // Reports the click for the first advert, the same entry setAdverts displayed, then
            // opens its URL in a web dialog.
            PayManager.getInstance().reportAdClick(mContext, "0",
                    adverts.get(0).getAdid(), adverts.get(0).getPid(), "1");
            DialogManager.getInstance().showAdvertWebDialog(mContext, adverts.get(0).getAdurl(), "");
        } else if (id == advertCloseView.getId()) {
            // Closing the advert is stored, so setAdverts and showAccountPage skip it from then on
            // and onCreate stops requesting adverts.
            KPAppSetting.getInstance(mContext).saveBooleanKey("uc_adert_status", false);
            advertImage.setVisibility(View.GONE);
            advertCloseView.setVisibility(View.GONE);
        } else if (id == kaopuCoinButton.getId()) {
            DialogManager.getInstance().showKaopuCoinPayDialog(mContext);
        } else if (id == kaopuCoinPayLayout.getId()) {
            // Tapping the coin layout hides the value, shows the loading animation and starts a
            // data sync.
            refreshCoinValue();
        } else if (id == pcBagButton.getId()) {
            DialogManager.getInstance().showUserGiftPackageDIalog(mContext);
        } else if (id == linkGroup.getId()) {
            PayManager.getInstance().requestUserGrowth(mContext);
        } else if (id == ikaopuLayout.getId()) {
            // If the app cannot be launched, a progress dialog is shown and requestApkStatus is called.
            // refreshDownLoadApkStatus closes that progress dialog.
            PackageUtil.lanuchApk(mContext, "com.zalrezo.ikaopu", new PackageUtil.RequestCallBack() {

                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onfailure(Object obj) {
                    DialogManager.getInstance().showProgressDialog("", mContext);
                    PayManager.getInstance().requestApkStatus(mContext, 0);
                }

                @Override
                public void onCancle(Object obj) {

                }
            });
        } else if (id == vipLevelView.getId()) {
            DialogManager.getInstance().showVipCenterDialog(mContext, false);
        } else if (id == autoLoginLayout.getId()) {
            // The layout and the toggle both flip the global flag and then set the toggle from it,
            // which overrides the toggle's own checked change. The new value is saved under the
            // LOGIN_ACCOUNT key only when that key is non-empty.
            PayConstants.IS_AUTO_LOGIN = !PayConstants.IS_AUTO_LOGIN;
            autoLoginToggle.setChecked(PayConstants.IS_AUTO_LOGIN);
            if (!TextUtils.isEmpty(PayConstants.LOGIN_ACCOUNT))
                KPAppSetting.getInstance(mContext).saveBooleanKey(PayConstants.LOGIN_ACCOUNT, PayConstants.IS_AUTO_LOGIN);
        } else if (id == autoLoginToggle.getId()) {
            PayConstants.IS_AUTO_LOGIN = !PayConstants.IS_AUTO_LOGIN;
            autoLoginToggle.setChecked(PayConstants.IS_AUTO_LOGIN);
            if (!TextUtils.isEmpty(PayConstants.LOGIN_ACCOUNT))
                KPAppSetting.getInstance(mContext).saveBooleanKey(PayConstants.LOGIN_ACCOUNT, PayConstants.IS_AUTO_LOGIN);

        }
    }

    /**
     * Always closes the progress dialog that opens when launching the app fails. Status 1 opens
     * the URL with an ACTION_VIEW intent. Any other status shows the URL text as a toast, or a
     * fixed network error message when it is empty.
     */
    public void refreshDownLoadApkStatus(int status, String url) {
        DialogManager.getInstance().closeProgressDialog();
        if (status == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("网络加载失败，请稍后重试 (url = null)", mContext);
            } else {
                ToastUtil.showToast(url, mContext);
            }
        }
    }

    /**
     * Hides the coin value, shows the loading animation and asks PayManager for a data sync. The
     * user info callback registered in onCreate swaps the two views back.
     */
    private void refreshCoinValue() {
        coinValueView.setVisibility(View.GONE);
        coinLoadingView.setVisibility(View.VISIBLE);
        PayManager.getInstance().startDataSync(mContext);
    }

    private LinearLayout pcBagButton;

    /**
     * Sets the loading state, then requests server messages. The result arrives through
     * msgCallback.
     */
    public void loadUserMessages() {
        onLoadStart();
        PayManager.getInstance().requestUserMsgs(mContext, 1, 10000, msgCallback);
    }


    /**
     * Runs synchronously. It reads the logged-in user's messages from a new GameMsgDao, keyed by
     * the user's openid, and hands them straight to gameMsgCallback. With no login result, only
     * the failure branch runs.
     */
    public void loadHelpData() {
        onLoadStart();
        PayManager.getInstance();
        // Reads the game messages stored locally for the logged-in user
        if (gameMsgCallback != null) {
            if (UserUtil.getLoginResult() != null) {
                GameMsgDao dao = new GameMsgDao(mContext);
                gameMsgCallback.onGetSuccess(dao.queryMessages(UserUtil.getLoginResult().getOpenid(), 0, 1000));
            } else {
                gameMsgCallback.onGetFailed();
            }
        }
    }

    /**
     * The selected tab gets the darker background (0xff1b1b1b) and unselected tabs get 0xff242424.
     * The advert comes back only if it was never closed and the advert list is non-empty.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showAccountPage() {
        accountButton.setBackgroundColor(0xff1b1b1b);
        if (null != headLayout)
            headLayout.setVisibility(View.VISIBLE);
        floatTitleBox.setVisibility(View.GONE);
        accountScroll.setVisibility(View.VISIBLE);
        if (KPAppSetting.getInstance(mContext).loadBooleanKey("uc_adert_status", true)
                && adverts != null && !adverts.isEmpty()) {
            advertImage.setVisibility(View.VISIBLE);
            advertCloseView.setVisibility(View.VISIBLE);
        }
        hideHelpPage();
        hideMessagePage();
        onLoadNoEmpty();
    }

    /**
     * The float title box is shown whenever the account page is hidden, so it appears on the help
     * and message pages only.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hideAccountPage() {
        if (null != headLayout)
            headLayout.setVisibility(View.GONE);
        accountButton.setBackgroundColor(0xff242424);

        floatTitleBox.setVisibility(View.VISIBLE);
        accountScroll.setVisibility(View.GONE);
        advertImage.setVisibility(View.GONE);
        advertCloseView.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("SetJavaScriptEnabled")
    private void showHelpPage() {
        helpButton.setBackgroundColor(0xff1b1b1b);

        helpQqLayout.setVisibility(View.VISIBLE);
        helpContentLayout.setVisibility(View.VISIBLE);
        if (null != helpCenterView)
            helpCenterView.refershView();
        hideMessagePage();
        hideAccountPage();
        onLoadNoEmpty();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hideHelpPage() {
        helpButton.setBackgroundColor(0xff242424);

        helpQqLayout.setVisibility(View.GONE);
        helpContentLayout.setVisibility(View.GONE);

    }

    /**
     * Only switches visibility and loads no data. Callers follow it with loadHelpData or
     * loadUserMessages, which set the load state.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showMessagePage() {
        msgButton.setBackgroundColor(0xff1b1b1b);
        msgListView.setVisibility(View.VISIBLE);
        msgCenterPage.show();
        hideHelpPage();
        hideAccountPage();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hideMessagePage() {
        msgButton.setBackgroundColor(0xff242424);
        msgListView.setVisibility(View.GONE);
        msgCenterPage.hide();
    }

    /**
     * The message list is the content view handed to LoadStateDialog.
     */
    @Override
    public View getContentView() {
        return msgListView;
    }


    /**
     * Back closes the dialog unless subPageShowing is set, in which case it only clears the flag.
     * The event is always passed on to super afterwards.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (subPageShowing) {
                    subPageShowing = false;
                } else
                    DialogManager.getInstance().closeAccountCenterDialog();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The receiver is registered on the application context and unregistered in
     * onDetachedFromWindow. The float window is cleared while the dialog is on screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrezo.pay.service.msg");
        mContext.getApplicationContext().registerReceiver(msgReceiver, intentFilter);
        FloatWindowManager.getInstance().clear();
    }

    /**
     * The receiver must be unregistered here because it was registered on the application context,
     * which outlives this dialog. If unregisterReceiver throws, the rest of the try block is
     * skipped: the float window is not reshown and cancelApkStatus is not called. Every exception and
     * error is swallowed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            mContext.getApplicationContext().unregisterReceiver(msgReceiver);
            if (showFloatOnDetach) {
                FloatWindowManager.getInstance().show(mContext);
            }
            PayManager.getInstance().cancelApkStatus();
        } catch (Exception ex) {
        } catch (Throwable ex) {
        }
    }

    /**
     * Delegates unchanged to the dialog's default touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
