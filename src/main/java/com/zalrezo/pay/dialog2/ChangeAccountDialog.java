/*
 * Shows the account currently signed in and, when the switch text is tapped, stops the running
 * login, closes the open screens and dialogs, and starts a fresh login. The constructor takes the
 * in-flight login task and thread so the click handler can stop them; either may be null. The
 * dialog sits near the top of the window without dimming what lies behind it.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 切换账号
 */
public final class ChangeAccountDialog extends BaseNothingDialog {

    private View contentView;

	private TextView showAccountText;
	
	private TextView switchAccountText;

    //异步任务
    private ApkInfoDownloadTask loginTask;

    private String account;

    private Thread loginThread;
    
    /**
     * loginTask and loginThread are only stopped here, never started; passing null for either
     * skips that step.
     */
    public ChangeAccountDialog(Context mContext,ApkInfoDownloadTask loginTask,String account,Thread loginThread) {
		super(mContext);
        this.loginTask = loginTask;
        this.account = account;
        this.loginThread = loginThread;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up by resource name at runtime through ReflectResource rather than
		// through generated ids.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_change_account");
		setContentView(contentView);
		showAccountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView( contentView,"kaopu_show_account_tv");
		showAccountText.setText(account);
		switchAccountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView( contentView,"kaopu_switch_account_tv");
		switchAccountText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		        //保存登录状态
		        try {
		        	// Stores false under the key held in PayConstants.LOGIN_ACCOUNT; any exception
		        	// is swallowed so the switch still goes ahead.
		        	KPAppSetting.getInstance(mContext).saveBooleanKey(PayConstants.LOGIN_ACCOUNT, false);
		        } catch (Exception e) {
		        }

                if (loginTask != null){
                    // Only a task still PENDING or RUNNING is cancelled; a FINISHED task is left
                    // alone.
                    if (loginTask != null && (loginTask.getStatus() == AsyncTask.Status.PENDING || loginTask.getStatus() == AsyncTask.Status.RUNNING)) {
                        loginTask.cancelTask(true);
                    }
                }

                if (loginThread != null){
                    loginThread.interrupt();
                }

                // These steps share one try: once a step throws, the rest are skipped and only a
                // debug log records it, but the relogin below still runs.
                try {
                    //关闭悬浮窗
                    FloatWindowManager.getInstance().clear();
                    //清空上次成功登陆的信息
                    UserUtil.setLoginResult(null);

                    if (CallBackRegistry.getInstance().getLogoutCallBack() != null) {
                        CallBackRegistry.getInstance().getLogoutCallBack().onSwitch();
                    }
                    //关闭等待loadingDialog
                    DialogManager.getInstance().closeProgressDialog();
                    // 关闭所有页面Activity
                    ActivityStack.getInstance().finishAll();
                    // 关闭落地页dialog
                    DialogManager.getInstance().closeAfterLanding();
                    DialogManager.getInstance().closeLoginLoadingDialog();
                } catch (Exception e) {
                    LogUtil.d("", "切换账号关闭dialog:" + e.getMessage());
                }

                // Runs last, after the previous login result and screens are cleared, so the new
                // login starts from an empty state.
                UserUtil.userlogin(mContext);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		// The window sits 50 pixels below the top edge, and dimAmount 0 leaves the content behind
		// fully visible; the attributes are applied after super.show().
		lp.y = 50;
		lp.dimAmount = 0f;
		getWindow().setAttributes(lp);
	}
}
