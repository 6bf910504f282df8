package com.zalrezo.pay.logo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.DraggableFloatView;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.Timer;
import java.util.TimerTask;

public final class LogoFloatView extends DraggableFloatView implements
        View.OnClickListener {

    // 是否在动画中
    private boolean isAnimating = false;

    // 当前显示状态 0:正常 1、2:贴边隐藏
    private int displayState = 0;

    private TextView leftButton, rightButton,userButton,actionButton,giftButton;

    private ImageView vipImage;
    private View handleView,leftArrow,rightArrow;
    private DisplayMetrics displayMetrics;

    private AlphaAnimation fadeAnimation;
    public Timer timer;
    private long hideDelay = 5000;

    Context viewContext;

    private View tipView, newLeftIcon, newRightIcon;
    private TextView tipTitle, cancelButton, tipAction;

    private View rootView;

    private CountdownThread countdownThread = null;
    public static int countdownSeconds = 5;
    static LogoParamInfo paramInfo = null;


    private BadgeView leftBadge, rightBadge,userBadge;
    private BadgeView currentBadge;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                onDragEnd();
            } else if (msg.what == 1) {
                handleView.startAnimation(fadeAnimation);
            }
        }
    };


    public LogoFloatView(Context context) {
        super(context.getApplicationContext());

        if (context.getClass().equals("Application")
                || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException(
                    "LogoFloat iew of Context can't be ApplicationContext!!!");
        } else {
            viewContext = context;
        }
    }

    final Activity scanForActivity(Context cont) {
        Context context = cont;
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }

        return null;
    }

    public final void bindParam(LogoParamInfo paramInfo) {
        if (paramInfo == null) {
            return;
        }
        if (paramInfo != LogoFloatView.paramInfo) {
            countdownSeconds = paramInfo.getTime();
        }
        LogoFloatView.paramInfo = paramInfo;
        if (paramInfo.isShownew()) {
            newLeftIcon.setVisibility(View.VISIBLE);
            newRightIcon.setVisibility(View.VISIBLE);
        } else {
            newLeftIcon.setVisibility(View.GONE);
            newRightIcon.setVisibility(View.GONE);
        }
        if (paramInfo.getTitle() != null) {
            tipView.setVisibility(View.VISIBLE);
            tipTitle.setText("" + paramInfo.getTitle());
            tipAction.setText("" + paramInfo.getActiontitle());
            if (countdownThread == null || countdownThread.isRun == false) {
                countdownThread = new CountdownThread();
                countdownThread.start();
            }
        }
    }

    final class CountdownThread extends Thread {
        public volatile boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                try {
                    cancelButton.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                countdownSeconds--;
                                if (countdownSeconds > 0) {
                                    cancelButton.setText("关闭(" + countdownSeconds + "s)");
                                } else {
                                    isRun = false;
                                    tipView.setVisibility(View.GONE);
                                    if (paramInfo == null) {
                                        return;
                                    }
                                    paramInfo.setTitle(null);
                                }
                            } catch (Exception exception) {
                                exception.getMessage();
                            }
                        }
                    });
                    sleep(1000);
                } catch (Exception e) {
                }
            }
            isRun = false;
        }
    }


    @Override
    public final View createContentView() {
        displayMetrics = new DisplayMetrics();
        if (mContext instanceof Application) {
            displayMetrics = mContext.getApplicationContext().getResources()
                    .getDisplayMetrics();
        } else {
            Activity activity = scanForActivity(mContext);
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
        }
        ReflectResource reflectResource = ReflectResource.getInstance(mContext);
        rootView = reflectResource.getLayoutView("pay_logo_view_layout");

        leftButton = (TextView) reflectResource.getWidgetView(rootView,"kaopu_pay_logo_bt");
        handleView = reflectResource.getWidgetView(rootView,"kaopu_pay_logo_handle_view");
        userButton = (TextView)reflectResource.getWidgetView(rootView,"kaopu_pay_logo_user_bt");
        actionButton = (TextView)reflectResource.getWidgetView(rootView,"kaopu_pay_logo_action_bt");
        giftButton = (TextView)reflectResource.getWidgetView(rootView,"kaopu_pay_logo_gift_bt");
        rightButton = (TextView) reflectResource.getWidgetView(rootView,"kaopu_pay_logo_right_bt");
        vipImage = (ImageView) reflectResource.getWidgetView(rootView,"kaopu_pay_logo_vip_iv");
        leftArrow = reflectResource.getWidgetView(rootView,"kaopu_pay_logo_v_left");
        rightArrow = reflectResource.getWidgetView(rootView,"kaopu_pay_logo_v_right");

        tipView = reflectResource.getWidgetView(rootView,"kp_logo_tip");
        tipTitle = (TextView) reflectResource.getWidgetView(rootView,"kp_logo_tv_tip_title");
        cancelButton = (TextView) reflectResource.getWidgetView(rootView,"kp_logo_tv_tip_cancel");
        cancelButton.setText("关闭");

        tipAction = (TextView)reflectResource.getWidgetView(rootView,"kp_logo_tv_tip_action");

        newLeftIcon = reflectResource.getWidgetView(rootView,"kaopu_logo_iv_new_left");
        newRightIcon = reflectResource.getWidgetView(rootView,"kaopu_logo_iv_new_right");

        tipView.setVisibility(View.GONE);
        newLeftIcon.setVisibility(View.GONE);
        newRightIcon.setVisibility(View.GONE);

        leftBadge = new BadgeView(mContext, leftButton);
        rightBadge = new BadgeView(mContext, rightButton);
        userBadge = new BadgeView(mContext,userButton);

        // 角标位置: 1 左上, 2 右上
        leftBadge.setBadgeBackgroundColor(Color.RED);
        leftBadge.setTextSize(10f);
        leftBadge.setBadgePosition(2);
        leftBadge.setBadgeMargin(0, 0);

        rightBadge.setBadgeBackgroundColor(Color.RED);
        rightBadge.setTextSize(10f);
        rightBadge.setBadgePosition(1);
        rightBadge.setBadgeMargin(0, 0);


        userBadge.setBadgeBackgroundColor(Color.RED);
        userBadge.setTextSize(8f);
        userBadge.setBadgePosition(2);
        userBadge.setBadgeMargin(0, ScreenUtils.dip2px(mContext,-4f));

        handleView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftArrow.setVisibility(View.VISIBLE);

        updateBadge(leftBadge);

        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetHandle();
            }
        });

        bindParam(paramInfo);

        tipView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tipAction.setOnClickListener(this);

        userButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        vipImage.setOnClickListener(this);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_FLOAT_HOME);
                Activity activity = scanForActivity(viewContext);
                if (activity == null) {
                    ToastUtil.showToast("参数错误", mContext);
                    return;
                }
                if (paramInfo != null) {
                    paramInfo.setShownew(false);
                }
                DialogManager.getInstance().showHomeDialog(activity, null);
            }
        };

        return rootView;
    }


    private void updateBadge(BadgeView currentBadge) {
        if (leftBadge != currentBadge) {
            leftBadge.hide();
        }
        if (rightBadge != currentBadge) {
            rightBadge.hide();
        }
        this.currentBadge = currentBadge;
        int count = GameMsgDao.getInstance(mContext).getUnreadCount();
        if (count > 0) {
            currentBadge.setText(count + "");
            currentBadge.show();
        } else {
            currentBadge.hide();
        }
    }

    public final void resetHandle() {
        handleView.setVisibility(View.GONE);
        if (rawX < (displayMetrics.widthPixels / 2)) {

            leftButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).
                    getDrawable("pay_left_logo"));

            updateBadge(leftBadge);

        } else {
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).
                    getDrawable("pay_left_logo"));
            updateBadge(rightBadge);
        }
        displayState = 0;
        isAnimating = false;
    }


    @Override
    public final void onClick(View v) {
        if (v.getId() == userButton.getId()) {
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_FLOAT_HOME);

            Drawable drawable_userButton = ReflectResource.getInstance(mContext).getDrawable("pay_logo_user_hover");
            drawable_userButton.setBounds(0, 0, drawable_userButton.getMinimumWidth(), drawable_userButton.getMinimumHeight());
            userButton.setCompoundDrawables(null,drawable_userButton,null,null);
            userButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo_hover"));

            Drawable drawable_actionButton = ReflectResource.getInstance(mContext).getDrawable("pay_logo_help");
            drawable_actionButton.setBounds(0, 0, drawable_actionButton.getMinimumWidth(), drawable_actionButton.getMinimumHeight());
            actionButton.setCompoundDrawables(null,drawable_actionButton,null,null);
            actionButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo"));

            Drawable drawable_giftButton = ReflectResource.getInstance(mContext).getDrawable("pay_logo_mes");
            drawable_giftButton.setBounds(0, 0, drawable_giftButton.getMinimumWidth(), drawable_giftButton.getMinimumHeight());
            giftButton.setCompoundDrawables(null,drawable_giftButton,null,null);
            giftButton.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_logo"));

            Activity activity = scanForActivity(viewContext);
            if (activity != null) {
                newLeftIcon.setVisibility(View.GONE);
                newRightIcon.setVisibility(View.GONE);
                if (paramInfo != null) {
                    paramInfo.setShownew(false);
                }
                DialogManager.getInstance().showHomeDialog(activity, null);

            } else {
                ToastUtil.showToast("参数错误", mContext);
            }


        }else if (v.getId() == actionButton.getId()) {
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_FLOAT_ACT);
            DialogManager.getInstance().showVIPActivityCenterDialog(viewContext);
        }else if (v.getId() == giftButton.getId()) {
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_FLOAT_GIFT);
            DialogManager.getInstance().showmGiftPackageCenterDialog(viewContext);
        }else if (v.getId() == vipImage.getId()) {
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.BTN_FLOAT_VIP);
            DialogManager.getInstance().showVipCenterDialog(viewContext,true);
        }else if (v.getId() == tipAction.getId()) {
            if (paramInfo != null) {
                paramInfo.setTitle(null);
            }
            tipView.setVisibility(View.GONE);
            Activity activity = scanForActivity(viewContext);
            if (activity != null) {
                LogoActionHandler.handleAction(activity, paramInfo);
            } else {
                CLog.d("logoParam", "activity读取错误");
            }
        } else if (v.getId() == cancelButton.getId()) {
            UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.HOME_TIP_CANCEL);
            tipView.setVisibility(View.GONE);
            if (countdownThread != null && countdownThread.isRun) {
                countdownThread.isRun = false;
                countdownThread = null;
            }
            if (paramInfo != null) {
                paramInfo.setTitle(null);
            }
        }
    }


    @Override
    public final View getLoadingView() {
        return null;
    }

    @Override
    public final View getLoadFailedView() {
        return null;
    }

    @Override
    public final View getEmptyView() {
        return null;
    }

    @Override
    public final View getContentView() {
        return null;
    }


    @Override
    public final void onTouchUp() {
        super.onTouchUp();
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        displayState = 1;

        if (location[0] <= 15) {

            leftButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_left_logo_hide"));
            setWindowX(0);
        }
        if (rawX > (displayMetrics.widthPixels - 56)) {
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_right_logo_hide"));
            setWindowX(displayMetrics.widthPixels);
        }

        if (handleView.getVisibility() == View.VISIBLE) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            final Timer currentTimer = new Timer();
            timer = currentTimer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                    currentTimer.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timer == currentTimer) {
                                timer = null;
                            }
                        }
                    });
                }
            }, hideDelay, 60000);
        }
    }

    @Override
    public final void onDragEnd() {
        super.onDragEnd();
        if (UserUtil.getLoginResult() == null) {
            return;
        }


        if (rawX > (displayMetrics.widthPixels / 2)) {

            displayState = 0;

            leftButton.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            tipView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable(
                    "kp_bg_index_tip_right"));
            if (handleView.getVisibility() != View.VISIBLE) {
                updateBadge(rightBadge);
            }
            handleView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable(
                    "pay_bg_logo_right"));
            rightButton
                    .setBackgroundDrawable(ReflectResource.getInstance(mContext)
                            .getDrawable("pay_left_logo"));

        } else {
            displayState = 0;

            leftButton.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            tipView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable(
                    "kp_bg_index_tip_left"));

            if (handleView.getVisibility() != View.VISIBLE) {
                updateBadge(leftBadge);
            }
            handleView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable(
                    "pay_bg_logo_open"));
            leftButton.setBackgroundDrawable(ReflectResource.getInstance(mContext)
                    .getDrawable("pay_left_logo"));
        }

        int[] location = new int[2];
        this.getLocationOnScreen(location);

        if (location[0] <= 10) {
            displayState = 1;
            leftButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_left_logo_hide"));
        }
        if (rawX > (displayMetrics.widthPixels - 56)) {
            displayState = 2;
            rightButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_right_logo_hide"));
            setWindowX(displayMetrics.widthPixels);
        }
    }

    /**
     * 延迟3秒进行悬浮窗口显示
     */
    public final void startDelayedInit() {
        Thread delayedInitThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(3000);
                    handler.sendEmptyMessage(0);
                    if(UserUtil.getLoginResult()!=null && UserUtil.getLoginResult().getMsgCount() == -1){
                        Intent intent = new Intent(mContext, PushMsgService.class);
                        mContext.startService(intent);
                    }
                } catch (InterruptedException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        };
        delayedInitThread.start();
    }

    @Override
    protected final void onTouchDown() {
        super.onTouchDown();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CLog.d("gamemsg", "悬浮窗收到新消息, 更新消息数");
            if (currentBadge != null) {
                updateBadge(currentBadge);
            }
        }
    };

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        CLog.d("gamemsg_listener", "注册消息数监听");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrezo.pay.service.msg");
        mContext.getApplicationContext().registerReceiver(msgReceiver,
                intentFilter);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            mContext.getApplicationContext()
                    .unregisterReceiver(msgReceiver);
            CLog.d("gamemsg_listener", "解除消息数监听");
        } catch (Exception e) {
        }
    }

    @Override
    protected final void updateDragPosition() {
        super.updateDragPosition();
        if (getParent() == null) {
            return;
        }

        if (displayState != 0) {
            displayState = 0;
            if (leftButton != null) {
                leftButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_left_logo"));
            }
            if (rightButton != null) {
                rightButton.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_left_logo"));
            }
        }
    }

    public final void showParam(LogoParamInfo param) {
        if (param == null) {
            return;
        }
        if (paramInfo != null) {
            param.setShownew(paramInfo.isShownew());
        }
        bindParam(param);
    }
}
