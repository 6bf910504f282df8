/*
 * Shows one GiftInfo's name, validity period, HTML content, image and remaining stock. It lets the
 * user claim the gift, copy a code already obtained, or go back. onCreate only binds views and
 * listeners; the owner supplies the gift through setGiftInfo and then calls updateViews.
 * updateViews must run after onCreate, because every widget field is null until then. Claiming
 * either jumps out through JumpManager or opens the check-code dialog. Going back closes this
 * dialog and may refresh the list the gift came from.
 */
package com.zalrezo.pay.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPSDKParams;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * @Description: 领取礼包详情页
 */
public final class GetGiftDetailsDialog extends LoadStateDialog implements
		View.OnClickListener {

	/** 返回按钮 */
	private TextView backButton;

	/** 礼包信息 */
	private GiftInfo giftInfo;

	private ImageView giftImage;

	private TextView titleView;

	private TextView contentText;

	private TextView timeView;

	private TextView getButton;
	/**
	 * 剩余数量进度条
	 */
	private ProgressBar progressBar;
	/** 复制兑换码按钮 */
	private TextView copyButton;
	private TextView percentView;
	private TextView codeView;
	private LinearLayout giftDetailLayout;
	private RelativeLayout giftRelativeLayout;
	private LinearLayout noGiftLayout;

	private View contentView;

	/** 是否在Detach时显示悬浮窗 */
	private boolean showFloatOnDetach = false;

	public GetGiftDetailsDialog(Context context) {
		super(context);
	}

	public void setShowFloatOnDetach(boolean showFloatOnDetach) {
		this.showFloatOnDetach = showFloatOnDetach;
	}

	public void setGiftInfo(GiftInfo itemInfo) {
		giftInfo = itemInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_bag_no_get");
		setContentView(contentView);
		backButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_btn_back_tv");
		titleView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_title_tv");
		progressBar = (ProgressBar) ReflectResource
				.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_progress_usered_pb");
		giftImage = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_iv");
		timeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_use_time_tv");
		contentText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_content_tv");
		getButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_gift_bag_float_tv");
		noGiftLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_get_figt_ly");
		percentView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_pg_tv");
		giftDetailLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_detail_ly");
		giftRelativeLayout = (RelativeLayout) ReflectResource
				.getInstance(mContext).getWidgetView(contentView,
						"kp_get_gift_rl");
		codeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_code_tv");
		copyButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_gift_copy_tv");
		getButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	/**
	 * Does nothing when no GiftInfo has been set. Which layout it shows depends on whether a gift
	 * code is present, and the percent label comes from the remaining and total counts.
	 */
	public void updateViews() {
		if (giftInfo != null) {
			titleView.setText(giftInfo.getGiftName());
			timeView.setText(giftInfo.getBeginTime() + "至"
					+ giftInfo.getEndTime());
			contentText.setText(Html.fromHtml(giftInfo.getContent()));
			ImageLoader.getInstance().displayImage(giftInfo.getImageStr(),
					giftImage, ImageLoaderOptions.getListOptions(mContext));
			DecimalFormat df = new DecimalFormat("0.00");
			double proportion;
			// A zero total gives a proportion of 0 instead of dividing by zero. Otherwise, e.g. 50
			// left of 200 gives 50/200*100 = 25.0.
			if (giftInfo.getGiftCount() == 0) {
				proportion = 0;
			} else {
				proportion = (Double.valueOf(giftInfo.getLeaveGiftCount()) / Double
						.valueOf(giftInfo.getGiftCount())) * 100;
			}
			int max = Integer.valueOf(giftInfo.getGiftCount());
			int process = Integer.valueOf(giftInfo.getLeaveGiftCount());
			// The bar's range is the raw total and its progress is the remaining count, so it
			// shows what is left, not what has been used.
			progressBar.setMax(max);
			progressBar.setProgress(process);
			codeView.setText(giftInfo.getGiftNo());
			// A non-empty code means the gift is already obtained: the code-and-copy layout is
			// shown and both claim layouts are hidden. Otherwise it is the reverse.
			if (!TextUtils.isEmpty(giftInfo.getGiftNo())) {
				giftRelativeLayout.setVisibility(View.GONE);
				noGiftLayout.setVisibility(View.GONE);
				giftDetailLayout.setVisibility(View.VISIBLE);
			} else {
				noGiftLayout.setVisibility(View.VISIBLE);
				giftRelativeLayout.setVisibility(View.VISIBLE);
				giftDetailLayout.setVisibility(View.GONE);
			}
			/** 剩余数量为0时禁用领取按钮 */
			if (process == 0) {
				getButton.setEnabled(false);
				getButton.setBackgroundColor(0xffc0c0c0);
			} else {
				getButton.setEnabled(true);
				getButton.setBackground(ReflectResource.getInstance(mContext)
						.getDrawable("pay_common_btn_red"));
			}
			// With a zero total, the bar is reset to max 1 and progress 0 so it draws empty, and
			// the label is fixed at 剩余0%. The method returns before the formatted percent below is
			// used.
			if (max == 0) {
				String usedPrecent = "剩余" + "0" + "%";
				percentView.setText(usedPrecent);
				progressBar.setMax(1);
				progressBar.setProgress(0);
				return;
			}
			// The 0.00 format is applied and then .00 is stripped. So 25.0 becomes 25 and the
			// label reads 剩余25%, while 37.5 stays 37.50 and reads 剩余37.50%.
			String percentString = "剩余"
					+ df.format(proportion).replace(".00", "")
					+ "%";
			percentView.setText(percentString);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeGetGiftDetailsDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getButton.getId()) {
			// When the stored flb_jump_app flag is true, the claim goes to JumpManager and no
			// dialog opens here. The jump info is turned into a string first, so a null becomes
			// "null".
			if (KPSDKParams.getInstance(mContext).loadBooleanKey("flb_jump_app",
					false)) {
				JumpManager.getInstance().jump(
						mContext,
						true,
						5,
						giftInfo.getJumpInfo() + "");
				return;
			}
			// The flag is set on the same GiftInfo object before it is handed to the check-code
			// dialog, so the flag travels with it.
			giftInfo.setIsFromGiftDetails(true);
			DialogManager.getInstance().showGiftPackageCheckCodeDialog(mContext,
					giftInfo);
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeGetGiftDetailsDialog();
			// A refresh is asked for only when the gift was obtained. A dataType of -1 sends it to
			// the VIP center gift list; any other value sends it to the gift package center.
			if (this.giftInfo.isGet()) {
				if (this.giftInfo.getDataType() != -1) {
					DialogManager.getInstance().onRefershGiftPackageCenterData(
							this.giftInfo);
				} else {
					DialogManager.getInstance().onRefershVipCenterGift(
							this.giftInfo);
				}
			}
		} else if (v.getId() == copyButton.getId()) {
			// The toast shows before the copy happens. The copied text is the code label's trimmed
			// text, which updateViews set from getGiftNo.
			ToastUtil.showToast("已复制", mContext);
			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(codeView.getText().toString().trim());
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The float window is shown again only when setShowFloatOnDetach(true) was called, and the
		// default is false.
		if (showFloatOnDetach) {
			FloatWindowManager.getInstance().show(mContext);
		}
	}
}
