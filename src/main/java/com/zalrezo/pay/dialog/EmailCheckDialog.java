/*
 * Shows an email entry dialog that checks the typed address and asks PayManager to send a
 * verification email. onCreate inflates the layout by resource name through ReflectResource, shows
 * the input row instead of the display row and routes both buttons to onClick. On commit, an
 * address that fails CheckUtil.checkEmailValid only shows an error toast. A valid one first
 * registers a success callback in CallBackRegistry and then requests the code with a tag chosen
 * from the current safe-flow purpose. Closing, by the return button or the back key, goes through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 发送邮件验证
 */
public final class EmailCheckDialog extends LoadStateDialog implements OnClickListener
{

	/**
	 * The view fields are looked up by resource name in onCreate and stay null until it has run.
	 */
	private View contentView;
	private TextView titleText;
	private TextView returnButton;
	private CustomText emailEdit;
	private TextView commitButton;
	private LinearLayout emailViewLayout;
	private LinearLayout emailInputLayout;

	public EmailCheckDialog(Context context)
	{
		super(context);
	}

	@Override
	public View getContentView()
	{
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_email_check_layout");
		super.setContentView(contentView);
		emailEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kaopu_check_maill_et");
		commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kaopu_email_check_commit_bt");
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_return");
		emailViewLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_emaill_view_ly");
		emailInputLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_emaill_input_ly");
		// Only the input row is shown. The display row is INVISIBLE rather than GONE, so it still
		// takes its space in the layout.
		emailViewLayout.setVisibility(View.INVISIBLE);
		emailInputLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_title");
		titleText.setText(ReflectResource.getInstance(mContext).getString("check_emaill_text"));
	
		CheckUtil.inputFilterSpace(emailEdit);
		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// The two buttons are told apart by view id, so the layout must give them distinct ids.
		if (id == returnButton.getId())
		{
			DialogManager.getInstance().closeSendEmaillCheckDialog();
		} 
		else if (id == commitButton.getId())
		{
			String text = emailEdit.getText().toString().trim();
			if (!CheckUtil.checkEmailValid(text))
			{
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("input_email_err_msg"), mContext);
				return;
			}
			// The callback is registered before either request is sent, so it is in place when the
			// send succeeds. Only success is handled here, with a toast and a log line.
			CallBackRegistry.getInstance().setUCSendEmaillCallBack(new UCSendEmaillCallBack() {
				
				@Override
				public void Success() {
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_send_email_success") , mContext);
					LogUtil.e(getClass().getCanonicalName() + ":mUcSendEmaillCallBack");
				}
			});
			// The purpose chooses the tag passed to requestEmailCode. A purpose other than 2 or 4
			// starts no request, even though the callback above is already registered.
			switch (UserUtil.getSafeFlowInfo().getPurpose())
			{
			case 2:
				PayManager.getInstance().requestEmailCode(mContext,emailEdit.getText().toString(),"SendEmaillCheckDialog");
				break;

			case 4:
				PayManager.getInstance().requestEmailCode(mContext,emailEdit.getText().toString(),"UserRebindEmailByCode");
				break;
			}

		}

	}
	
	@Override
    public void onBackPressed()
    {
    	// Default back handling runs first. Then DialogManager is asked to close this dialog, the
    	// same call the return button makes.
    	super.onBackPressed();
    	DialogManager.getInstance().closeSendEmaillCheckDialog();
    }
}
