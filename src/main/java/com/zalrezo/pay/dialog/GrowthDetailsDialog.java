/*
 * Shows the user's growth-value description and image, fetched when the dialog is created.
 * onCreate binds the views, puts the dialog into its loading state and asks PayManager for the
 * data. The result must come back through a call to showGrowthResult, which fills in the views and
 * ends the loading state. The back button and the back key both close the dialog through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: 成长值界面
 */
public final class GrowthDetailsDialog extends LoadStateDialog implements
		View.OnClickListener {

	private TextView backButton;

	private LinearLayout contentLayout;

	private View contentView;

	private TextView growthText;

	private ImageView growthImage;

	public GrowthDetailsDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_growth_details_layout");
		setContentView(contentView);
		backButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_back");
		growthText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_growth_tv");
		growthImage = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_growth_iv");
		contentLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_content_growth_ly");
		backButton.setOnClickListener(this);
		// The loading state starts before the request, so it is already showing by the time
		// showGrowthResult calls onLoadSuccess.
		onLoadStart();
		PayManager.getInstance().requestUserGrowth(mContext);
	}

	/**
	 * 成长值的结果
	 */
	public void showGrowthResult(VipUserGrowthResult result) {
		// Null content leaves both the text and the image untouched, but onLoadSuccess still runs,
		// so the loading state ends either way.
		if (result.getContent() != null) {
			growthText.setText(Html.fromHtml(result.getContent()));
			ImageLoader.getInstance().displayImage(result.getImgPath(),
					growthImage, ImageLoaderOptions.getListOptions(mContext));
		}
		onLoadSuccess();
	}

	@Override
	public View getContentView() {
		// Hands the base class the inner content layout, not the root view set in onCreate.
		return contentLayout;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeGrowthDetailsDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeGrowthDetailsDialog();
	}
}
