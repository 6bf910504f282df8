/*
 * Requests an SMS verification code for a phone number and updates whichever dialog asked for it,
 * identified by the tag passed to requestCode. The mobile number and a fixed login type go in one
 * parameter list, and the business type goes in a second list. Both lists are handed to
 * HttpRequestTask2 with this object as callback. On success, the binding or check dialog is told
 * true, and every tag except "CheckTelDialog" gets a success toast. On a failed response, a parse
 * error or a transport failure, the matching dialog is told false, or the register dialog's status
 * is set to 3, and an error toast follows.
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
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 验证码获取任务
 * 
 */
public final class GetCodeTask extends BaseTask implements TaskCallback {
	/**
	 * Set by requestCode and read by the onSuccess and onfailure callbacks, which call equals on
	 * it. requestCode must therefore have run with a non-null tag before a response arrives.
	 */
	private String dialogTag;

	public GetCodeTask(Context context) {
		super(context);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {

	}

	/**
	 * 
	 * @param busType
	 *            业务类型
	 * @param dialogTag
	 *            发起请求的对话框标识
	 */
	public void requestCode(String mobile, int busType, String dialogTag) {
		this.dialogTag = dialogTag;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Mobile", mobile));
		params.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> paramsTwo = new ArrayList<NameValuePair>();
		// BusType travels in its own list, the second list argument, separate from Mobile and
		// Logintype.
		paramsTwo.add(new BasicNameValuePair("BusType", busType + ""));
		HttpRequestTask2 task = new HttpRequestTask2(params, paramsTwo, this,
				mContext, NetAddressUriSetting.GET_TEL_CHECKCODE_URL_KEY, true);
		task.execute();
	}

	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		try {
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result,
					UCResultWrapper.class);
			if (resultWrapper.getErrorCode() == 0
					&& resultWrapper.getSuccess()) {
				// The tag checks are separate ifs rather than an else-if chain. At most one of the
				// fixed tags can equal a given string.
				if (dialogTag.equals("BindingTelDialog")) {
					DialogManager.getInstance().updataBindingTelDialog(true);
				}
				// This if/else only concerns "CheckTelDialog". A "BindingTelDialog" request
				// therefore gets both its dialog update and the success toast.
				if (dialogTag.equals("CheckTelDialog")) {
					DialogManager.getInstance().updataCheckTelDialog(true);
				} else {
					// 提示获取验证码成功
					ReflectResource reflectResource = ReflectResource
							.getInstance(mContext);
					ToastUtil.showToast(
							reflectResource.getString("kaopu_get_code_success"),
							mContext);
				}
			} else {
				if (dialogTag.equals("BindingTelDialog")) {
					DialogManager.getInstance().updataBindingTelDialog(false);
				}
				if (dialogTag.equals("CheckTelDialog")) {
					DialogManager.getInstance().updataCheckTelDialog(false);
				}
				if (dialogTag.equals("RegisterByTelDialog")) {
					// The register-by-phone dialog is refreshed only on failure, with status 3. On
					// success it only gets the toast.
					DialogManager.getInstance().refreshRegisterByTelStatus(3);
				}
				// The server's error message is used when present. A null or empty message falls
				// back to a resource string.
				if (TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast(
							ReflectResource.getInstance(mContext).getString(
									"kaopu_get_check_code_err"), mContext);
				} else {
					ToastUtil.showToast(resultWrapper.getErrorMessage(),
							mContext);
				}
			}
		} catch (Exception e) {
			// A parse error resets the same dialogs as a failed response, but shows the SDK error
			// string instead.
			if (dialogTag.equals("BindingTelDialog")) {
				DialogManager.getInstance().updataBindingTelDialog(false);
			}
			if (dialogTag.equals("CheckTelDialog")) {
				DialogManager.getInstance().updataCheckTelDialog(false);
			}
			if (dialogTag.equals("RegisterByTelDialog")) {
				DialogManager.getInstance().refreshRegisterByTelStatus(3);
			}
			ToastUtil.showToast(ReflectResource.getInstance(mContext)
					.getString("kaopu_get_check_code_err_sdk"), mContext);
		}
	}

	@Override
	public void onfailure(Object obj) {
		// A transport failure resets the same dialogs as a failed response.
		if (dialogTag.equals("BindingTelDialog")) {
			DialogManager.getInstance().updataBindingTelDialog(false);
		}
		if (dialogTag.equals("CheckTelDialog")) {
			DialogManager.getInstance().updataCheckTelDialog(false);
		}
		if (dialogTag.equals("RegisterByTelDialog")) {
			DialogManager.getInstance().refreshRegisterByTelStatus(3);
		}
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
				"kaopu_get_check_code_err_sdk"), mContext);
	}

	@Override
	public void onCancle(Object obj) {
	}
}
