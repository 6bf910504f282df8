/*
 * Fetches an APK download address and reports it to DialogManager. requestApkStatus stores the
 * type and starts an ApkInfoDownloadTask with this object as its callback. doInBackground sends
 * that type as a keyed GET request, and onSuccess or onfailure receives the outcome. Both of those
 * paths end in refreshDownLoadApkStatus, with status 1 only when the reply code is 1 and the url
 * decodes. The type field is shared state, so requestApkStatus must set it before doInBackground
 * reads it.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.request.ConfigurableGetRequest;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.DesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取APK的下载地址，结果交给DialogManager.refreshDownLoadApkStatus：
 * 成功时状态1和下载地址，失败时状态0和提示信息
 */
public final class ApkStatusTask extends BaseTask implements TaskCallback {

	/**
	 * Written by requestApkStatus and read in doInBackground, which sends it as the type parameter
	 * in text form.
	 */
	private int type;

	/**
	 * Holds only the most recently started task, so cancelRequest can reach only the latest
	 * request.
	 */
	private ApkInfoDownloadTask task;

	public ApkStatusTask(Context context) {
		super(context);
	}

	public void requestApkStatus(int type) {
		this.type = type;
		task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	public void cancelRequest() {
		// A null task (nothing requested yet) and a task already FINISHED are both skipped;
		// onCancel is ApkInfoDownloadTask's own cancel hook.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	@Override
	public Object doInBackground() throws BaseException {
		ConfigurableGetRequest request = new ConfigurableGetRequest(mContext);
		request.setKey(NetAddressUriSetting.GET_SDKFILECHECK_KEY);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type + ""));
		return request.fetch(params);
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			JSONObject json = new JSONObject((String) obj);
			if (json.optInt("code") == 1) {
				// The data field is DES-encoded JSON. A decode error or a missing url key throws
				// into the catch, which reports status 0 with an empty message.
				JSONObject data = new JSONObject(DesUtil.decode(json.getString("data")));
				DialogManager.getInstance().refreshDownLoadApkStatus(1, data.getString("url"));
			} else {
				DialogManager.getInstance().refreshDownLoadApkStatus(0, json.optString("msg"));
			}
		} catch (Exception e) {
			DialogManager.getInstance().refreshDownLoadApkStatus(0, "");
		}
	}

	@Override
	public void onfailure(Object error) {
		// The error is cast to BaseException, so the task layer must deliver that type here.
		DialogManager.getInstance().refreshDownLoadApkStatus(0, ((BaseException) error).getMessage());
	}

	@Override
	public void onCancle(Object obj) {
		DialogManager.getInstance().closeProgressDialog();
	}

	@Override
	public void onPreExecute() {
	}
}
