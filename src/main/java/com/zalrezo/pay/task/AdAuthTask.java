/*
 * Sends an ad-related request built from four caller-supplied values and reacts to the signed
 * reply. requestAd stores the values in fields, then starts an ApkInfoDownloadTask with this
 * object as its TaskCallback. doInBackground reads those fields to build the PayInfoRequest, and
 * onSuccess checks the reply. The fields must therefore be set before the task starts, and
 * requestAd ensures this by assigning them first.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.PayInfoRequest;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广告联盟任务
 */
public final class AdAuthTask extends BaseTask implements TaskCallback {

	private String adid;
	private String cpType;
	private String pid;
	private String adType;
	
	public AdAuthTask(final Context context) {
		super(context);
	}
	
	public final void requestAd(String cpType,String adid,String pid,String adType) {
		this.cpType = cpType;
		this.adid = adid;
		this.pid = pid;
		this.adType = adType;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}
	
	@Override
	public final void onPreExecute() {

	}

	@Override
	public final Object doInBackground() throws BaseException {
		PayInfoRequest req = new PayInfoRequest(mContext);
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("cptype", cpType));
		nvp.add(new BasicNameValuePair("adid", adid));
		nvp.add(new BasicNameValuePair("adtype", adType));
		nvp.add(new BasicNameValuePair("pid", pid));
		// The submit result is what onSuccess receives, and onSuccess expects it to be a
		// ResultWrapper.
		return req.submit(nvp);
	}

	@Override
	public final void onSuccess(final Object object) {
		try {
			ResultWrapper resultWrapper = (ResultWrapper) object;
			boolean checkResult = HttpToolkit.checkSign(resultWrapper,
					mContext);
			// Only a failed signature check reaches the auth-failed callback. A valid signature
			// with code 1 does nothing, and a valid signature with any other code only toasts the
			// server message.
			if (checkResult) {
				if (resultWrapper.getCode() != 1) {
					ToastUtil.showToast(resultWrapper.getMsg(), mContext);
				}
			}else {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err"), mContext);
				CallBackRegistry.getInstance().getAuthCallBack().onAuthFailed();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onfailure(final Object object) {
		
	}

	@Override
	public final void onCancle(final Object object) {
		
	}

}
