/*
 * Lets the user pick a new account name and sends it through PayManager.rename. onCreate registers
 * a RenameCallBack in CallBackRegistry so the outcome comes back to this dialog. On success the
 * dialog dismisses itself and opens LoginSuccessDialog with the name returned by the server. On
 * failure it shows the error message as a toast. Names rejected by CheckUtil.checkUserName never
 * reach the request.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.RenameCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class RenameDialog extends BaseNothingDialog implements OnClickListener
{
	private EditText usernameEdit;
	private View nextButton;
	private View contentView;
	
	public RenameDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_login_new");
		super.setContentView(contentView);
		usernameEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_username");
		nextButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_new");
		// The callback is stored before the button listener is set, so no rename request can be
		// sent before its result has a receiver.
		CallBackRegistry.getInstance().setRenameCallBack(new RenameCallBack()
		{
			
			@Override
			public void onRenameSuccess(String username)
			{
				dismiss();
				new LoginSuccessDialog(mContext).setUserName(username).show();
			}
			
			@Override
			public void onRenameFail(String errorMsg)
			{
				//接口请求失败
				LogUtil.d("csl_rename", "result msg2:"+errorMsg);
				// A null or empty message falls back to the fixed text 操作失败.
				ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? "操作失败" : errorMsg, mContext);
			}
		});

		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == nextButton.getId())
		{
			String username = usernameEdit.getText().toString();
			if (CheckUtil.checkUserName(username))
			{
				PayManager.getInstance().rename(mContext, username);
			}
			else
			{
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kp_login_rename_str"), mContext);
			}
		}else
		{
			// Any click that is not on the next button closes through closeBindingHomeDialog.
			DialogManager.getInstance().closeBindingHomeDialog();
		}
	}

}
