/*
 * Shows a full-screen prompt that offers to open this app's page in system settings, with a
 * checkbox to stop the prompt from appearing again. The close button, the settings button and the
 * back key each dismiss the dialog; the settings button first starts the settings activity. When
 * either the view or the fragment is destroyed, a checked box saves is_guide_key as true in
 * KPAppSetting, so the choice is written however the dialog was closed.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.KPAppSetting;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

@SuppressLint("ValidFragment")
public final class GuideDialog extends BaseBlurDialog implements DialogInterface.OnKeyListener
{

	private View contentView;
	private CheckBox neverNotifyCheckBox;
	private TextView goSettingButton;
	private Button closeButton;

	public GuideDialog(Context context)
	{
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_guide_layout");
		neverNotifyCheckBox = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(contentView, "kaopu_pay_nervernotify_cb");
		goSettingButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(contentView, "kaopu_pay_gosetting_bt");
		closeButton = (Button) ReflectResource.getInstance(getActivity()).getWidgetView(contentView, "kp_close_bt");
		// Routing key events through onKey lets the back key dismiss the dialog.
		getDialog().setOnKeyListener(this);
		return contentView;
	}

	@Override
	public void initListener()
	{
		super.initListener();
		closeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		goSettingButton.setOnClickListener(new View.OnClickListener()
		{

			@SuppressLint("InlinedApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// API 9 and above open the standard application-details screen for this package.
				// The other branch targets the InstalledAppDetails activity and passes the package
				// as an extra. Since SDK_INT is an int, the two conditions together cover every
				// level.
				if (Build.VERSION.SDK_INT >= 9)
				{
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
				}
				else if (Build.VERSION.SDK_INT <= 8)
				{
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
				}
				startActivity(intent);
				// Dismissing straight after the launch means the prompt is gone when the user
				// comes back from settings.
				dismiss();
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		// Stretches the dialog window to the full screen in both directions. The null check covers
		// a fragment that is not running as a dialog.
		if (dialog != null)
		{
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try
		{
			// Any exception, such as from a checkbox that was never created, is swallowed so
			// teardown can continue. The same save runs again in onDestroy, and writing true a
			// second time leaves the same value.
			boolean isnevernotify = neverNotifyCheckBox.isChecked();
			if (isnevernotify && getActivity() != null)
			{
				KPAppSetting.getInstance(getActivity()).saveBooleanKey("is_guide_key", true);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// getActivity() is checked because by this point the fragment may already be detached.
			boolean isnevernotify = neverNotifyCheckBox.isChecked();
			if (isnevernotify && getActivity() != null)
			{
				KPAppSetting.getInstance(getActivity()).saveBooleanKey("is_guide_key", true);
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only the key code is checked, so both the down and the up events of the back key call
		// dismiss. Returning false leaves every key, back included, to default handling.
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_BACK:
			this.dismiss();
			break;
		}
		return false;
	}
}
