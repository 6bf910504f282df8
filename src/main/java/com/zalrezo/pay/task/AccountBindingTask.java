/*
 * Asks the server how an account is bound (phone, email) and sends the result to whichever caller
 * the type field names. requestAccountBinding builds the form parameters and starts an
 * HttpRequestTask2 with this object as its TaskCallback, so the response comes back through
 * onSuccess, onfailure or onCancle. setType has to be called before the response arrives, because
 * each callback branches on it. The two find-password constants close the progress dialog and open
 * a follow-up dialog. The value 2 forwards the outcome to the binding-info callback held in
 * CallBackRegistry.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户端获取服务端Account绑定情况的任务
 */
public final class AccountBindingTask extends BaseTask implements TaskCallback {
	public AccountBindingTask(Context context) {
		super(context);
	}

	/**
	 * Starts at -1 until setType is called. The callbacks compare it against the two find-password
	 * constants and the literal 2 to pick their action.
	 */
	private int type = -1;

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Object doInBackground() throws BaseException {
		// Returns null because the request does not run in this task's own background step. It
		// runs in the HttpRequestTask2 started by requestAccountBinding.
		return null;
	}

	@Override
	public void onPreExecute() {

	}

	public void requestAccountBinding(int loginType, String tel) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// loginType becomes its decimal string through concatenation, for example 1 becomes "1".
		// tel is sent unchanged under "Account".
		params.add(new BasicNameValuePair("AccountType", loginType + ""));
		params.add(new BasicNameValuePair("Account", tel));
		params.add(new BasicNameValuePair("Logintype", "3"));

		// This object is passed as the callback, so HttpRequestTask2 reports its result to the
		// onSuccess, onfailure and onCancle methods below.
		HttpRequestTask2 task = new HttpRequestTask2(params, this, mContext,
				NetAddressUriSetting.GET_BINDING_INFO_URL_KEY, true);
		task.execute();
	}

	@Override
	public void onSuccess(Object obj) {
		// The dialog is closed for either find-password caller before parsing starts, so it is
		// dismissed even if parsing throws below.
		if (type == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG) {
			DialogManager.getInstance().closeProgressDialog();
		} else if (type == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG) {
			DialogManager.getInstance().closeProgressDialog();
		}
		try {
			// The cast expects the response body as a String. Any other type throws
			// ClassCastException, which is caught at the end of this method.
			String result = (String) obj;
			UCResultWrapper resultWrapper = HttpToolkit.ucDataSwitch(result,
					UCAccountBindingStatusResult.class);
			// A response counts as success only when success is true and the error code is 0. Any
			// other combination goes to the error branch.
			if (resultWrapper.getSuccess()
					&& resultWrapper.getErrorCode() == 0) {
				// For every type, the bound phone and email are copied into the cached login
				// result, but only if a login result exists.
				if (UserUtil.getLoginResult() != null) {
					UserUtil.getLoginResult().setTele(
							((UCAccountBindingStatusResult) resultWrapper
									.getData()).getTel());
					UserUtil.getLoginResult().setEmail(
							((UCAccountBindingStatusResult) resultWrapper
									.getData()).getEmail());
				}
				// 判断登录方式
				if (type == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG
						|| type == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG) {
					// If validTel and validEmail are both 0, the other-methods dialog is shown. A
					// nonzero value in either one opens the check dialog with the full binding
					// data. For example, validTel 0 and validEmail 1 leads to showCheckHomeDialog.
					if (((UCAccountBindingStatusResult) resultWrapper.getData())
							.getValidTel() == 0
							&& ((UCAccountBindingStatusResult) resultWrapper
									.getData()).getValidEmail() == 0) {
						// 显示邮箱/密保问题
						DialogManager.getInstance().showFindPasswdOtherDialog(
								mContext);
					} else {
						// 显示本机号码/其他方式
						DialogManager.getInstance().showCheckHomeDialog(
								mContext, type,
								((UCAccountBindingStatusResult) resultWrapper
										.getData()));
					}
				} else if (type == 2) {
                    // The registered callback may be absent, so it is checked for null each time
                    // before it is used.
                    if (CallBackRegistry.getInstance().getRequestBindingInfoCallBack() != null) {
                        CallBackRegistry.getInstance().getRequestBindingInfoCallBack().onRequestSuccess(((UCAccountBindingStatusResult) resultWrapper
                                .getData()));
                    }
                }
			} else {
				// The server's error message is used when present. A null or empty message falls
				// back to a fixed text.
				if (TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
					ToastUtil.showToast("服务端账号绑定获取失败", mContext);
				} else {
					ToastUtil.showToast(resultWrapper.getErrorMessage(),
							mContext);
				}
				if (type == 2) {
                    if (CallBackRegistry.getInstance().getRequestBindingInfoCallBack() != null) {
                        CallBackRegistry.getInstance().getRequestBindingInfoCallBack().onRequetFailed();
                    }
                }
			}
		} catch (Exception e) {		
			// For type 2, a parse or cast error is reported to the registered callback as a
			// failure, so that caller still gets an answer.
			if (type == 2) {
			    if (CallBackRegistry.getInstance().getRequestBindingInfoCallBack() != null) {
			        CallBackRegistry.getInstance().getRequestBindingInfoCallBack().onRequetFailed();
			    }
			}		
			LogUtil.e(e.toString());
		}
	}

	@Override
	public void onfailure(Object obj) {
		// A transport failure shows a toast for every type. Only the find-password callers also
		// have their progress dialog closed.
		ToastUtil.showToast("请求用户绑定数据失败!", mContext);
		if (type == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG
				|| type == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG) {
			DialogManager.getInstance().closeProgressDialog();
		} 
		if (type == 2) {
		    if (CallBackRegistry.getInstance().getRequestBindingInfoCallBack() != null) {
		        CallBackRegistry.getInstance().getRequestBindingInfoCallBack().onRequetFailed();
		    }
		}	
		LogUtil.e(obj == null ? "" : obj.toString());
	}

	@Override
	public void onCancle(Object obj) { 
		// Cancelling only closes the find-password progress dialog. A type-2 caller gets no
		// callback on cancel.
		if (type == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG
				|| type == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG) {
			DialogManager.getInstance().closeProgressDialog();
		}
	}
}
