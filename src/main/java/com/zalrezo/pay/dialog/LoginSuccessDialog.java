/*
 * Shows the account name after a rename and, when the next button is pressed, tears down the
 * current session and starts a fresh login. setUserName must be called before show, because
 * onCreate copies the name into the text view only once.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

/**
 * 用户登录成功后的dialog
 */
public final class LoginSuccessDialog extends BaseNothingDialog implements OnClickListener
{
	private TextView usernameText;
	private View nextButton;
	private View contentView;
	/**
	 * Starts empty, so the text view shows nothing if setUserName is never called. A null passed
	 * in later shows as the text "null" through the string concatenation in onCreate.
	 */
	private String userName="";
	
	public LoginSuccessDialog(Context context)
	{
		super(context);
	}
	
	/**
	 * Returns this so the call can be chained, as in new
	 * LoginSuccessDialog(context).setUserName(name).show().
	 */
	public LoginSuccessDialog setUserName(String username){
		this.userName=username;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_login_new_success");
		super.setContentView(contentView);
		usernameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_newname");
		nextButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_next");
		this.usernameText.setText(userName+"");
		this.nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == nextButton.getId())
		{
			
			// The teardown runs in this order. The dialog is dismissed, the floating window is
			// cleared and the stored login result is set to null. Then the logout callback's
			// onSwitch runs, if one is registered. After that all activities are finished and
			// closeAfterLanding runs. UserUtil.userlogin then starts the new login.
			dismiss();
			FloatWindowManager.getInstance().clear();
			UserUtil.setLoginResult(null);
			if (CallBackRegistry.getInstance().getLogoutCallBack() != null)
				CallBackRegistry.getInstance().getLogoutCallBack().onSwitch();
			
			ActivityStack.getInstance().finishAll();
			DialogManager.getInstance().closeAfterLanding();
			UserUtil.userlogin(mContext);
		}else{
			dismiss();
		}
	}

}
