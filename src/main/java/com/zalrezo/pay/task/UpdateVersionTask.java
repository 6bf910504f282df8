/*
 * Asks the server for the current version and either starts a download of a different package or
 * reports the result to the registered update callback. update starts an ApkInfoDownloadTask with
 * this object as its TaskCallback, and doInBackground sends the local APP_VERSION through
 * AltGetRequest.fetch. The update callback in CallBackRegistry is checked for null before every
 * use. Network failure and cancel also call PayManager.startUpdateCheck.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UpdateVersionResult;
import com.zalrezo.pay.request.AltGetRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查版本更新
 */
 public final class UpdateVersionTask extends BaseTask implements TaskCallback {

	 public UpdateVersionTask(Context context) {
			super(context);
		}
	 
		 public final void update() {
			 ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
			 task.execute();
		 }
	
	@Override
	public final Object doInBackground() throws BaseException {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		// The decoded reply's pver is later compared with this same constant.
		nvp.add(new BasicNameValuePair("ver", PayConstants.APP_VERSION));
		AltGetRequest req = new AltGetRequest(mContext);
		return req.fetch(nvp);
	}
	
	@Override
	public final void onPreExecute() {
	}

	
	@Override
	public final void onSuccess(final Object object) {
		String result = (String) object;
		try {
			ResultWrapper resultWrapper = HttpToolkit.dataSwitchAndDecodeData(result, UpdateVersionResult.class);
			// A failed code check reports onFailure without a toast from this method.
			boolean checkCode = CheckUtil.checkCode(resultWrapper, mContext);
			if (!checkCode) {
				if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
					CallBackRegistry.getInstance().getUpdataVersionCallBack().onFailure();
				}
				return;
			}
			boolean checkSign = HttpToolkit.checkSign(resultWrapper, mContext);
			// With a valid signature the same version is reported to the update callback as
			// success; any other version offers its download instead.
			if (checkSign) {
				UpdateVersionResult updataVersion = (UpdateVersionResult) resultWrapper.getData();
				String pver = updataVersion.getPver();
				// Any difference counts, not only a higher version: local "2.1" with pver "2.0"
				// still triggers the download. All dialogs are closed first, and no update
				// callback is called on this path. A null pver throws and is reported through the
				// catch block.
				if (!pver.equals(PayConstants.APP_VERSION)) {
					DialogManager.getInstance().closeAllDialog();
					JumpManager.downloadApk(mContext, updataVersion.getPurl(), false);
				} else if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
					CallBackRegistry.getInstance().getUpdataVersionCallBack().onSuccess();
				}
			}else {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err"), mContext);
				if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
					CallBackRegistry.getInstance().getUpdataVersionCallBack().onFailure();
				}
			}
		} catch (Exception e) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_undata_Exception"), mContext);
			if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
				CallBackRegistry.getInstance().getUpdataVersionCallBack().onFailure();
			}
		}
		
	}

	@Override
	public final void onfailure(final Object object) {
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_undata_err"), mContext);
		if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
			CallBackRegistry.getInstance().getUpdataVersionCallBack().onFailure();
		}
		// Failure notifies the callback first and then calls startUpdateCheck, while cancel at
		// onCancle calls startUpdateCheck first and then onCancel.
		PayManager.getInstance().startUpdateCheck(mContext);
	}

	@Override
	public final void onCancle(final Object object) {
		PayManager.getInstance().startUpdateCheck(mContext);
		if (CallBackRegistry.getInstance().getUpdataVersionCallBack() != null) {
			CallBackRegistry.getInstance().getUpdataVersionCallBack().onCancel();
		}
	}

}
