/*
 * Sends edited user profile fields to the server and, on success, copies them into the cached user
 * info and refreshes the account-safety dialog. updateUserInfo keeps the submitted object in a
 * field, builds one list with the login type and another with the logged-in user's id and the
 * profile fields, and starts HttpRequestTask2 with this object as callback. On a successful
 * response, onSuccess closes the record dialog and writes the kept values into
 * UserUtil.getUcUserInfoResult(). It then posts a message to a Handler whose handleMessage
 * triggers the refresh.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑备案信息任务
 */
public final class UserInfoUpdateTask extends BaseTask implements TaskCallback {

	public UserInfoUpdateTask(Context mContext) {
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
	 * Holds the values from the last updateUserInfo call. onSuccess copies these values into the
	 * cache instead of reading any profile data from the response.
	 */
	private UCUserInfoResult ucUserInfoResult;
	public void updateUserInfo(UCUserInfoResult ucUserInfoResult) {
		this.ucUserInfoResult = ucUserInfoResult;
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A current login result is required, because the user id comes from it and not from
		// ucUserInfoResult.
		params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
		params.add(new BasicNameValuePair("CNName", ucUserInfoResult.getCNName()));
		// Gender is read through getSex, and on success it is written back through setSex.
		params.add(new BasicNameValuePair("Gender", ucUserInfoResult.getSex()));
		params.add(new BasicNameValuePair("Birthday", ucUserInfoResult.getBirthday()));
		params.add(new BasicNameValuePair("IDCard", ucUserInfoResult.getIDCard()));
		params.add(new BasicNameValuePair("Address", ucUserInfoResult.getAddress()));
		// Unlike the other tasks, the header list and the parameter list are passed separately,
		// together with two false flags.
		HttpRequestTask2 task = new HttpRequestTask2(headers, params, this, mContext, NetAddressUriSetting.CHANGEUSERINFOV2_KEY, false, false);
		task.execute();
	}
	
	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		try {
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result, UCResultWrapper.class);
			if (resultWrapper.getSuccess() && resultWrapper.getErrorCode() == 0) {
				ToastUtil.showToast(
						"修改用戶信息成功", mContext);
				DialogManager.getInstance().closeVipUserInfoRecordDialog();
				// The cache is updated only after the server confirms the change, so a failed
				// update leaves the old values in place.
				UserUtil.getUcUserInfoResult().setAddress(ucUserInfoResult.getAddress());
				UserUtil.getUcUserInfoResult().setBirthday(ucUserInfoResult.getBirthday());
				UserUtil.getUcUserInfoResult().setCNName(ucUserInfoResult.getCNName());
				UserUtil.getUcUserInfoResult().setIDCard(ucUserInfoResult.getIDCard());
				UserUtil.getUcUserInfoResult().setSex(ucUserInfoResult.getSex());
				// The refresh goes through the handler instead of being called inline. The message
				// what value is 0, and handleMessage ignores it.
				handler.sendEmptyMessage(0);
			} else {
				if (!TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast(
							resultWrapper.getErrorMessage(), mContext);
				} else {
					ToastUtil.showToast("用戶信息修改失败", mContext);
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast("用戶信息修改失败", mContext);
		}
	}
	
	/**
	 * A Handler created with no Looper is bound to the looper of the thread that builds this task,
	 * so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogManager.getInstance().onAccountSafeDialogRefersh();
		};
	};

	@Override
	public void onfailure(Object obj) {
		// A transport failure only shows a toast. The cache and the dialogs are left unchanged.
		ToastUtil.showToast("用戶信息修改失败", mContext);
	}

	@Override
	public void onCancle(Object obj) {
	}
}
