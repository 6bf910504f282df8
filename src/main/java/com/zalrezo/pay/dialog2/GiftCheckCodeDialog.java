/*
 * Shows a verification code drawn by a CheckView and submits what the user types in order to claim
 * a gift package. The constructor captures display metrics, either from the Application's
 * resources or from the Activity found by unwrapping the context, and onCreate uses the density to
 * configure the CheckView. onCreate then registers a GetCodeCallBack with CallBackRegistry and
 * requests a code behind a progress dialog. When its load flag is true, the callback draws the
 * returned code. When the flag is false, it stores the value as the gift number and replaces this
 * dialog with a refreshed gift details dialog. setGiftInfo must be called before a submit or a
 * non-load callback, because both dereference giftInfo.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.manager.ReportManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

@SuppressLint("ValidFragment")
public final class GiftCheckCodeDialog extends BaseNothingDialog implements View.OnClickListener
{
	private View contentView;
	private ImageView closeIcon;
	private CustomText checkCodeInput;
	CheckView refreshCheckView;
	/**
	 * Holds "-1" until the first successful load replaces it with the code that arrives through
	 * the callback.
	 */
	String checkCode = "-1";
	private TextView submitButton;
	/**
	 * Starts as empty metrics. On the Application path the constructor swaps in the resources' own
	 * DisplayMetrics object; otherwise it fills this one from the default display.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	GiftInfo giftInfo;

	public void setGiftInfo(GiftInfo giftInfo)
	{
		this.giftInfo = giftInfo;
	}

	public GiftCheckCodeDialog(Context context)
	{
		super(context);
		if (mContext instanceof Application)
		{
			metrics = mContext.getApplicationContext().getResources().getDisplayMetrics();
		}
		else
		{
			Activity activity = scanForActivity(mContext);
			Display display = activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
		}
	}

	/**
	 * Follows the ContextWrapper chain through getBaseContext until it reaches an Activity.
	 * Returns null when the chain ends in a context that is not a wrapper, or in a null base
	 * context.
	 */
	private Activity scanForActivity(Context cont)
	{
		while (cont != null)
		{
			if (cont instanceof Activity)
			{
				return (Activity) cont;
			}
			else if ((cont instanceof ContextWrapper))
			{
				cont = ((ContextWrapper) cont).getBaseContext();
			}
			else
			{
				return null;
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_bag_get_float");
		setContentView(contentView);
		closeIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_close_check_code_iv");
		checkCodeInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_checkcode_input_et");
		submitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_submit_code_tv");
		refreshCheckView = (CheckView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_check_gift_code_refresh_tv");
		// Densities below 300 dpi pass 300 as the second setting and all higher ones pass 1500.
		// The first and third settings are always black and opaque grey (153,153,153).
		if (metrics.densityDpi < 300)
		{
			refreshCheckView.settingCheckView(Color.BLACK, 300, Color.argb(255, 153, 153, 153));
		}
		else
		{
			refreshCheckView.settingCheckView(Color.BLACK, 1500, Color.argb(255, 153, 153, 153));
		}
		refreshCheckView.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// The callback is registered before the request below is sent, so it is already in place
		// when the response arrives.
		CallBackRegistry.getInstance().setGetCodeCallBack(new GetCodeCallBack()
		{

			@Override
			public void onRequestSuccess(String checkCode, boolean load)
			{
				if (load)
				{
					// With load set to true, the value is a new code to display: it is stored,
					// logged and drawn, and the progress dialog is closed.
					GiftCheckCodeDialog.this.checkCode = checkCode;
					LogUtil.i(checkCode);
					DialogManager.getInstance().closeProgressDialog();

					if (!(TextUtils.isEmpty(GiftCheckCodeDialog.this.checkCode) || GiftCheckCodeDialog.this.checkCode.length() == 0))
					{
						// Splits the code into one-character strings for the CheckView, e.g.
						// "a7K2" becomes ["a","7","K","2"]. An empty or null code is still stored,
						// but nothing is drawn.
						String[] checkcodes = new String[GiftCheckCodeDialog.this.checkCode.length()];
						for (int i = 0; i < GiftCheckCodeDialog.this.checkCode.length(); i++)
						{
							checkcodes[i] = GiftCheckCodeDialog.this.checkCode.substring(i, i + 1);
						}
						refreshCheckView.getValidataAndSetImage(checkcodes);
					}
				}
				else
				{
					// With load set to false, the value is a gift number. It is written into
					// giftInfo and marked as received, then shown through a refreshed details
					// dialog before this dialog closes.
					GiftCheckCodeDialog.this.giftInfo.setGiftNo(checkCode);
					GiftCheckCodeDialog.this.giftInfo.setIsGet(true);
					DialogManager.getInstance().onRefershGetGiftDetailsDialog(mContext, GiftCheckCodeDialog.this.giftInfo);
					DialogManager.getInstance().closeGiftPackageCheckCodeDialog();
				}
			}

			@Override
			public void onRequestFailure()
			{
				// A failure only closes the progress dialog; any code drawn earlier stays on
				// screen.
				DialogManager.getInstance().closeProgressDialog();

			}
		});

		DialogManager.getInstance().showProgressDialog("", mContext);
		PayManager.getInstance().requestGiftCheckCode(mContext);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if (id == closeIcon.getId())
		{
			// The progress dialog is closed first so that it is not left showing after this dialog
			// goes away.
			DialogManager.getInstance().closeProgressDialog();
			DialogManager.getInstance().closeGiftPackageCheckCodeDialog();

		}
		else if (id == submitButton.getId())
		{
			// Sends the gift id as a string together with the trimmed input. The entry is not
			// compared with checkCode here.
			ReportManager.getInstance().submit(mContext, giftInfo.getGiftId() + "", checkCodeInput.getText().toString().trim());
		}
		else if (id == refreshCheckView.getId())
		{
			// Tapping the code image requests a new code, and the registered callback redraws it
			// when the code arrives.
			DialogManager.getInstance().showProgressDialog("", mContext);
			PayManager.getInstance().requestGiftCheckCode(mContext);
		}
	}
}
