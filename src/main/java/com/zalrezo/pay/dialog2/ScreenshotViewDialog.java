/*
 * Shows a saved screenshot, loaded from a file path, in a dialog with a close button. onCreate
 * builds the views, and showScreenshot, which needs them, loads the image and sizes it for the
 * screen orientation. In landscape the image fills its parent minus 10-pixel margins. In portrait
 * it uses the screen width minus 20, with a height taken from the image's aspect ratio. Closing
 * goes through DialogManager.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.PicUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class ScreenshotViewDialog extends BaseNothingDialog implements
		View.OnClickListener {

	private View contentView;
	private TextView closeButton; // 关闭按钮
	private ImageView screenshotImage; // 截图

	public ScreenshotViewDialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == closeButton.getId()) {

			DialogManager.getInstance().closeScreenshotViewDialog();

		}
	}

	/**
	 * screenshotImage is assigned only in onCreate, so this must be called after the dialog has
	 * been created.
	 */
	public void showScreenshot(String image_path) {
		screenshotImage.setImageDrawable(PicUtil.getImageDrawable(image_path));
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The margins are raw pixel values, not scaled by screen density.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.topMargin = 10;
			layoutParams.bottomMargin = 10;
			screenshotImage.setLayoutParams(layoutParams);
			screenshotImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// Measuring with 0 specs (UNSPECIFIED) gives the image's natural size from the
			// drawable just set, and that size supplies the aspect ratio.
			screenshotImage.measure(0, 0);
			int measuredWidth = screenshotImage.getMeasuredWidth();
			int measuredHeight = screenshotImage.getMeasuredHeight();
			float ratio = (float) measuredWidth / measuredHeight; // 原图的宽高比

			// The 20 matches the two 10-pixel side margins. Example: a 1080-wide screen and a
			// 540x960 image give ratio 0.5625, width 1060 and height (int)(1060 / 0.5625) = 1884.
			int mWinWidth = ScreenUtils.getScreenWidth(mContext) - 20; // 宽度:屏幕宽度-左右边距（手动加）
			// If the measured height is 0, ratio is infinite or NaN, and the cast yields a height
			// of 0.
			int mHeight = (int) (mWinWidth / ratio);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					mWinWidth, mHeight);
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.topMargin = 10;
			layoutParams.bottomMargin = 10;
			screenshotImage.setLayoutParams(layoutParams);
			screenshotImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_screenshot_layout");
		setContentView(contentView);

		closeButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_pay_return");
		screenshotImage = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kaopu_screenshot_img");
		closeButton.setOnClickListener(this);
	}
}
