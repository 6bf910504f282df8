/*
 * Shows a full-width sign-in panel with strategy text, the activity period, a list of daily
 * sign-in entries, and a promoted app's icon and download button. onCreate chooses the portrait or
 * landscape layout and registers a callback that fills a vertical list or a horizontal list when
 * sign-in data arrives. It then calls PayManager.signIn, so the callback is in place before the
 * request. An ApkInfoLoader fetches the app icon and sets the button text based on whether the
 * package is installed. show() sizes the window to the display width and the display height minus
 * the status bar.
 */
package com.zalrezo.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.adapter.SignGridAdapter;
import com.zalrezo.pay.adapter.SignInAdapter;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.GetSignInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.APKResultInfo;
import com.zalrezo.pay.model.response.UCSignInfoResult;
import com.zalrezo.pay.model.response.UserSignInfo;
import com.zalrezo.pay.task.ApkInfoLoader;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.HorizontialListView;
import com.kaopu.supersdk.utils.PackageUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 签到Dialog
 */
public final class SignInDialog extends BaseNothingDialog {
	
	
	
	/* 声明变量 */
	private View contentView;
	// 签到攻略
	TextView signFunctionText;
	// 签到时间
	TextView signTimeText;
	// 签到适配器
	SignInAdapter signAdapter;
	// 签到ListView
	ListView signListView;
	// 签到GridView
	HorizontialListView signGridView;
	// 下载按钮
	TextView downloadButton;
	// 应用图标
	ImageView appIcon;

	/**
	 * Window features are requested in the constructor because requestWindowFeature has to run
	 * before any content is set.
	 */
	public SignInDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"kp_sign_in_list_port");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"kp_sign_in_list_land");
		}
		// 点击其他地方关闭
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the content view closes the dialog and refreshes the account center.
				// The Back key does the same.
				DialogManager.getInstance().closeAccountSignInDialog();
				DialogManager.getInstance().refreshAccountCenterDialog(true);
			}
		});
		this.setContentView(contentView);
		// 签到攻略
		signFunctionText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_sign_funtion_tv");

		// 签到时间
		signTimeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_activity_sign_time_tv");
		// 签到ListView
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
			// Only one of signListView and signGridView is assigned. The callback below repeats
			// the same screen-type test, so it only touches the view that exists.
			signListView = (ListView) ReflectResource.getInstance(mContext)
					.getWidgetView(contentView, "kp_sign_lv");
		} else {
			signGridView = (HorizontialListView) ReflectResource.getInstance(
					mContext).getWidgetView(contentView, "kp_sign_sign_gv");
		}

		// 下载按钮
		downloadButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_sign_download");
		// 应用图标
		appIcon = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_app_icon");
		this.setCanceledOnTouchOutside(true);
		// Registered before PayManager.signIn runs at the end of onCreate, so the response has a
		// callback to reach.
		CallBackRegistry.getInstance().setGetSignInfoCallBack(
				new GetSignInfoCallBack() {
					@Override
					public void onRequestSuccess(
							final UCSignInfoResult UCSignInfoResult) {
						if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
							signAdapter = new SignInAdapter(mContext,
									UCSignInfoResult.getUserSignInfo());
							signListView.setAdapter(signAdapter);
							Utils.setListViewHeightBasedOnChildren(signListView, 0);
						} else {
							SignGridAdapter signGridAdapter = new SignGridAdapter(mContext,
									UCSignInfoResult.getUserSignInfo());
							// 滚动到最后一个已完成的签到项
							List<UserSignInfo> signInfos=UCSignInfoResult.getUserSignInfo();
							// Finds the last entry whose complete flag is 1. For example, flags
							// [1,1,0,1,0] give completedIndex 3. With no completed entry it stays
							// -1 and no scroll happens.
							int completedIndex=-1;
							for(int i=0;i<signInfos.size();i++)
							{
								if(signInfos.get(i).getComplete()==1)
									completedIndex=i;
							}
							if(completedIndex!=-1)
							{
								// The scroll request is issued before the adapter is set.
								signGridView.scrollTo(completedIndex);
							}
							signGridView.setAdapter(signGridAdapter);
							Utils.setListViewWidthBasedOnChildren(signGridView, 0);
						}
						
						// The strategy description is HTML. LinkMovementMethod makes the links in
						// it clickable.
						Spanned text = Html.fromHtml(UCSignInfoResult.getSignStrategy().getSginDESC());
						signFunctionText.setText(text);
						signFunctionText.setMovementMethod(LinkMovementMethod.getInstance());
						// The period is shown after the label as begin time and end time joined by
						// a slash.
						signTimeText.setText("活动有效期："
								+ UCSignInfoResult.getSignStrategy().getBeginTime() + "/"
								+ UCSignInfoResult.getSignStrategy().getEndTime());
					}

					@Override
					public void onRequestFailure() {
						ToastUtil.showToast("签到数据加载失败", mContext);

					}
				});
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserStatsParams.getUserStatsParams(mContext).saveUserAct(
						UserStatsParams.UserAct.HOME_SIGN_DOWNLOAD);
				// The button and the icon log the same user action, jump with the same arguments,
				// and close the dialog. Unlike a tap on the content view, they don't refresh the
				// account center.
				JumpManager.getInstance().jump(mContext, false, true, 3, "");
				DialogManager.getInstance().closeAccountSignInDialog();
			}
		});

		appIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserStatsParams.getUserStatsParams(mContext).saveUserAct(
						UserStatsParams.UserAct.HOME_SIGN_DOWNLOAD);
				JumpManager.getInstance().jump(mContext, false, true, 3, "");

				DialogManager.getInstance().closeAccountSignInDialog();
			}
		});
		PayManager.getInstance().signIn(mContext);
		ApkInfoLoader loader = new ApkInfoLoader(mContext,
				new ApkInfoLoader.ApkInfoCallback() {
					@Override
					public void onApkInfoLoaded(APKResultInfo result) {
						try {
							// A failure while loading the icon is caught and logged, so the button
							// text below is still updated.
							LogUtil.i("icon:" + result.getAppicon());
							ImageLoader.getInstance().displayImage(
									result.getAppicon(), appIcon);
						} catch (Exception e) {
							LogUtil.e(e.getMessage());
						}
						// The button reads as open when the package is installed and as
						// download-and-install otherwise. The failure path uses the same text with
						// a trailing ">>".
						if (PackageUtil.isPackageInstalled(mContext,
								result.getPackname())) {
							downloadButton.setText("立即打开");
						} else {
							downloadButton.setText("下载并安装");
						}
					}
					@Override
					public void onGetFail() {
						downloadButton.setText("下载并安装>>");
					}
				});
		// Loading starts only after both callbacks are set. Its results update appIcon and
		// downloadButton.
		loader.loadApkInfo("2");
	}

	/**
	 * Back closes the dialog and refreshes the account center. Other keys return false without
	 * calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogManager.getInstance().closeAccountSignInDialog();
			DialogManager.getInstance().refreshAccountCenterDialog(true);
			return true;
		}
		return false;
	}

	/**
	 * Walks down ContextWrapper base contexts until it reaches an Activity. It returns null when
	 * it hits a context that is not a wrapper or a null base.
	 */
	private Activity scanForActivity(Context cont) {
		while (cont != null) {
			if (cont instanceof Activity) {
				return (Activity) cont;
			} else if (cont instanceof ContextWrapper) {
				cont = ((ContextWrapper) cont).getBaseContext();
			} else {
				return null;
			}
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void show() {
		super.show();
		// The window width is set to the full display width.
		Display display=getWindow().getWindowManager().getDefaultDisplay();
		int Width=display.getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width =Width;
		int statusBarHeight = 0;

        Rect frame = new Rect();
        // mContext must lead to an Activity here, since the result is used without a null check.
        Window window = scanForActivity(mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);

        // The top of the host activity's visible frame is used as the status bar height. For
        // example, a display height of 1920 and frame.top of 72 give a window height of 1848.
        statusBarHeight = frame.top;
        int Height = display.getHeight()-statusBarHeight;
		params.height =Height;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		this.setCanceledOnTouchOutside(true);
	}

}
