/*
 * Shows the logged-in user's email address read-only and, on confirm, asks PayManager to send a
 * mail to it. onCreate binds the layout views, hides the input row and fills in the address from
 * UserUtil's login result. When that address is empty, it shows a localized placeholder string
 * instead. Confirm first registers a success callback with CallBackRegistry, then picks the send
 * type from the current safe-flow purpose. Return and the back key both close the dialog through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * @Description: 邮件检查界面
 */
public final class EmailCheckDialog2 extends LoadStateDialog implements View.OnClickListener
{

	/** 确定 */
	private TextView commitButton;

	/** 输入框（设为不可见） */
	private LinearLayout inputLayout;

	/** 顶部返回按钮 */
	private TextView returnView;

	private TextView titleView;

	private TextView emailView;

	private View contentView;

	public EmailCheckDialog2(Context context)
	{
		super(context);
	}

	@Override
	public View getContentView()
	{
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_email_check_layout");
		setContentView(contentView);
		commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_email_check_commit_bt");
		inputLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_emaill_input_ly");
		returnView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_return");
		emailView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_emaill_view_tv");
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_title");
		// The input row stays in the layout but is INVISIBLE, so it still takes up space while
		// nothing can be typed into it.
		inputLayout.setVisibility(View.INVISIBLE);
		titleView.setText(ReflectResource.getInstance(mContext).getString("check_emaill_text"));
		commitButton.setOnClickListener(this);
		returnView.setOnClickListener(this);

		if (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()))
		{
			emailView.setText(ReflectResource.getInstance(mContext).getString("kaopu_unknow_email"));
		} else
		{
			emailView.setText(UserUtil.getLoginResult().getEmail());
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == returnView.getId())
		{
			DialogManager.getInstance().closeEmailCheckDialog();
		} else if (v.getId() == commitButton.getId())
		{
			// Registered before the send so that a success reply finds it. On success it shows a
			// toast and opens the finish dialog through DialogManager.
			CallBackRegistry.getInstance().setUCSendEmaillCallBack(new UCSendEmaillCallBack()
			{

				@Override
				public void Success()
				{
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_send_email_success"), mContext);
					DialogManager.getInstance().showCheckEmaillFinishDialog(mContext);
				}
			});
			// Purpose 4 sends with type 6 and purpose 5 sends with type 3. Any other purpose sends
			// nothing, although the callback above is still registered. The address passed is the
			// text emailView currently shows.
			switch (UserUtil.getSafeFlowInfo().getPurpose())
			{
			case 4:
				PayManager.getInstance().sendEmail(mContext, 6, emailView.getText().toString());
				break;

			case 5:
				PayManager.getInstance().sendEmail(mContext, 3, emailView.getText().toString());
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		DialogManager.getInstance().closeEmailCheckDialog();
	}

}
