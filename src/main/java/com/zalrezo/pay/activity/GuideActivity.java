/*
 * Shows the guide layout with a "don't show again" checkbox, a settings button and a close button.
 * The settings button opens this package's app-details settings page in a new task. Either button
 * then finishes the activity. If the box is ticked when the activity is destroyed, is_guide_key is
 * saved as true.
 */
package com.zalrezo.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.zalrezo.pay.util.KPAppSetting;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * MIUI 悬浮窗权限引导页（与 GuideDialog 同一布局）：去设置打开本应用的详情页；勾选不再提示后不再出现
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox neverNotifyCheckBox;
	private View goSettingButton;
	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and its widgets are looked up by name through ReflectResource, not through
		// generated ids.
		View contentView = ReflectResource.getInstance(this).getLayoutView("pay_guide_layout");
		setContentView(contentView);
		neverNotifyCheckBox = (CheckBox) ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_nervernotify_cb");
		goSettingButton = ReflectResource.getInstance(this).getWidgetView(contentView, "kaopu_pay_gosetting_bt");
		closeButton = ReflectResource.getInstance(this).getWidgetView(contentView, "kp_close_bt");
		goSettingButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the settings button (that is, the close button) only finishes the
		// activity.
		if (v.getId() == goSettingButton.getId()) {
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
			// Needed because the settings screen is started as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The box is read when the activity is destroyed, so its state counts however the activity
		// closed, including by the back key. The null check covers a destroy that comes before
		// onCreate has found the box.
		if (neverNotifyCheckBox != null && neverNotifyCheckBox.isChecked()) {
			KPAppSetting.getInstance(this).saveBooleanKey("is_guide_key", true);
		}
	}
}
