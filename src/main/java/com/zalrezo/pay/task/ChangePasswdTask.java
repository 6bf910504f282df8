/*
 * Resets a password using a verification code. changePassword shows a progress dialog, then posts
 * the account, the code and the new password through HttpRequestTask2 with this object as
 * callback. All three callbacks close that dialog. On a successful response, the change-password
 * dialog is closed and a phone login is started through UserUtil. Otherwise a toast shows the
 * server message or a resource string.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码任务
 */
public final class ChangePasswdTask extends BaseTask implements TaskCallback{

	public ChangePasswdTask(Context mContext) {
		super(mContext);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {
		
	}
	
	/**
	 * 通过验证码修改密码
	 */
	public void changePassword(String email, String code, String newPassword) {
		DialogManager.getInstance().showProgressDialog("", mContext);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value of the email argument is sent under the "Tel" field.
		params.add(new BasicNameValuePair("Tel", email));
		params.add(new BasicNameValuePair("Checkcode", code));
		params.add(new BasicNameValuePair("Newpassword", newPassword));
		params.add(new BasicNameValuePair("Logintype", "3"));
		HttpRequestTask2 task = new HttpRequestTask2(params, this, mContext,
				NetAddressUriSetting.FIND_PASSWD_BY_TEL_URL_KEY, true);
		task.execute();
	}

	@Override
	public void onSuccess(Object obj) {
		// The dialog is closed before parsing, so it goes away on every outcome, including a parse
		// exception.
		DialogManager.getInstance().closeProgressDialog();
		String result = (String) obj;
		try {
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result, UCResultWrapper.class);
			// The change counts as successful only when the error code is 0 and success is true.
			if (resultWrapper.getErrorCode() == 0
					&& resultWrapper.getSuccess()) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("kaopu_change_passwd_success"), mContext);
				DialogManager.getInstance().closeChangePasswdDialog();
				// The phone login starts only after the change-password dialog has been closed.
				UserUtil.userloginByTel(mContext);
			} else {
				if (TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext)
							.getString("kaopu_change_passwd_err"), mContext);
				} else {
					ToastUtil.showToast(resultWrapper.getErrorMessage(), mContext);
				}
			}
		} catch (Exception e) {
			// A parse failure shows the same resource string that onfailure uses for transport
			// errors.
			ToastUtil.showToast(ReflectResource.getInstance(mContext)
					.getString("kaopu_change_passwd_err_sdk"), mContext);
		}
	}

	@Override
	public void onfailure(Object obj) {
		DialogManager.getInstance().closeProgressDialog();
		ToastUtil.showToast(ReflectResource.getInstance(mContext)
				.getString("kaopu_change_passwd_err_sdk"), mContext);
	}

	@Override
	public void onCancle(Object obj) {
		DialogManager.getInstance().closeProgressDialog();
	}
}
