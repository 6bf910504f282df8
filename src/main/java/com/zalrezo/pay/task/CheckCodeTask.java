/*
 * Checks a phone verification code on the server and reacts according to the type set through
 * setType. requestCheckCode keeps the mobile and code in fields and starts HttpRequestTask2 with
 * this object as callback. For type 12 it also shows a waiting dialog. For type 12, the callbacks
 * close that dialog and, on success, open the change-password dialog with the stored values. For
 * type 2, they report success or failure to the check-phone callback in CallBackRegistry.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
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
 * 校验验证码任务(下一步)
 */
public final class CheckCodeTask extends BaseTask implements TaskCallback {
	/**
	 * The values are kept here so onSuccess can hand the verified mobile and code to the
	 * change-password dialog.
	 */
	private String mobile;
	private String code;

	public CheckCodeTask(Context mContext) {
		super(mContext);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onPreExecute() {

	}

	public void requestCheckCode(String mobile, String code) {
		this.mobile = mobile;
		this.code = code;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Mobile", mobile));
		params.add(new BasicNameValuePair("Code", code));
		params.add(new BasicNameValuePair("Logintype", "3"));
		HttpRequestTask2 task = new HttpRequestTask2(params, this, mContext,
				NetAddressUriSetting.VALID_TEL_CODE_URL_KEY, true);
		task.execute();
	    // The waiting dialog is shown after execute returns. The type-12 branches of all three
	    // callbacks close it again.
	    if (type == 12) {
			ReflectResource reflectResource = ReflectResource
					.getInstance(mContext);
			DialogManager.getInstance().showProgressDialog(
					reflectResource
							.getString("kaopu_checkcode_waiting"), mContext);
		 }
	}

	/**
	 * setType must be called before requestCheckCode, because that method decides whether to show
	 * the waiting dialog. The value must then stay the same until a callback has run.
	 */
	private int type = -1;
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public void onSuccess(Object obj) {
	    if (type == 12) {
            DialogManager.getInstance().closeProgressDialog();
        }
		String result = (String) obj;
		try {
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result,
					UCResultWrapper.class);
			if (resultWrapper.getErrorCode() == 0
					&& resultWrapper.getSuccess()) {
				if (type == 12) {
					// "CheckTelDialog" is passed as the origin tag of the change-password dialog.
					DialogManager.getInstance().showChangePasswdDialog(mContext, mobile,
							code, "CheckTelDialog");
				} else if (type == 2) {
                    if (CallBackRegistry.getInstance().getCheckPhoneNumCallBack() != null) {
                        CallBackRegistry.getInstance().getCheckPhoneNumCallBack().checkSuccess();
                    }
				}
			} else {
				// A type-2 caller is told about the failure before the toast. For every type, the
				// toast uses the server message when present and a resource string otherwise.
				if (type == 2) {
		            if (CallBackRegistry.getInstance().getCheckPhoneNumCallBack() != null) {
		                CallBackRegistry.getInstance().getCheckPhoneNumCallBack().checkFailure();
		            }
				}
				if (TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext)
							.getString("kaopu_checkcode_err"), mContext);
				} else {
					ToastUtil.showToast(resultWrapper.getErrorMessage(),
							mContext);
				}
			}
		} catch (Exception e) {
            // For type 2, a parse error counts as a failed check.
            if (type == 2) {
                if (CallBackRegistry.getInstance().getCheckPhoneNumCallBack() != null) {
                    CallBackRegistry.getInstance().getCheckPhoneNumCallBack().checkFailure();
                }
            }
			ToastUtil.showToast(ReflectResource.getInstance(mContext)
					.getString("kaopu_checkcode_err_sdk"), mContext);
		}
	}

	@Override
	public void onfailure(Object obj) {
	    if (type == 12) {
            DialogManager.getInstance().closeProgressDialog();
        }
	    if (type == 2) {
            if (CallBackRegistry.getInstance().getCheckPhoneNumCallBack() != null) {
                CallBackRegistry.getInstance().getCheckPhoneNumCallBack().checkFailure();
            }
        }
		// A transport failure shows the SDK error toast for every type, after the type-specific
		// cleanup above.
		ToastUtil.showToast(ReflectResource.getInstance(mContext)
				.getString("kaopu_checkcode_err_sdk"), mContext);
	}

	@Override
	public void onCancle(Object obj) {
		 // Cancelling only dismisses the type-12 waiting dialog. A type-2 caller gets no callback.
		 if (type == 12) {
	            DialogManager.getInstance().closeProgressDialog();
	     }
	}
}
