/*
 * Signs the logged-in user in and reports the sign status. signIn sends the login type as a form
 * field and the user-center id as a header through HttpRequestTask2. The reply reaches onSuccess,
 * which shows a toast, records the sign time for statuses 1 and 2, and passes the decoded
 * UCSignInfoResult to the registered sign-info callback.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCSignInfoResult;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类<code>SignInTask</code>签到并获取签到状态
 */
public final class SignInTask extends BaseTask
		implements TaskCallback {

	public SignInTask(Context context) {
		super(context);
	}

	/**
	 * 发起签到请求
	 */
	public final void signIn() {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		// Requires a logged-in user: getLoginResult() is dereferenced, so a null login result
		// throws NullPointerException before any request starts.
		headers.add(new BasicNameValuePair("Ucid",
				 UserUtil.getLoginResult().getUcuid()));
		HttpRequestTask2 task;
		task = new HttpRequestTask2(nvp, headers, this, mContext, NetAddressUriSetting.GET_USERSIGN_KEY, false, false);
		// Where hasHoneycomb is true, executeOnExecutor with THREAD_POOL_EXECUTOR runs this
		// request in parallel instead of queueing it behind other AsyncTasks on the default serial
		// executor.
		if (Utils.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	public final Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSuccess(final Object object) {
		String result = (String) object;
		try {

			UCResultWrapper mResult = HttpToolkit.ucDataSwitch(result,UCSignInfoResult.class);

			// The sign-info callback is called for any status once success is true and errorCode
			// is 0. This includes status values other than 1 and 2, which show the retry toast.
			if(mResult.getSuccess()&&mResult.getErrorCode()==0){
				if(((UCSignInfoResult)mResult.getData()).getSignStatus()==1){
					//signed_today-success
					ToastUtil.showToast("签到成功",mContext);
					KPSDKParams.getInstance(mContext).setSignDate(System.currentTimeMillis());

				}else if (((UCSignInfoResult)mResult.getData()).getSignStatus()==2){
					ToastUtil.showToast("您今天已经签过",mContext);
					KPSDKParams.getInstance(mContext).setSignDate(System.currentTimeMillis());
				}else{
					ToastUtil.showToast("签到失败，请重试！",mContext);
				}
				 CallBackRegistry.getInstance().getGetSignInfoCallBack().onRequestSuccess((UCSignInfoResult)mResult.getData());

				LogUtil.d(((UCSignInfoResult)mResult.getData()).toString());

			}else{
				ToastUtil.showToast("数据获取失败!",mContext);
				LogUtil.e(mResult.getErrorMessage());
			}

		} catch (Exception e) {
			// Any exception, such as a failed cast, is shown to the user as its raw message.
			ToastUtil.showToast(e.getMessage(), mContext);
		}

	}

	@Override
	public final void onfailure(final Object object) {
		ToastUtil.showToast("数据获取失败!", mContext);
	}

	@Override
	public final void onCancle(final Object object) {
	}

}
