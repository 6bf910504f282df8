/*
 * Submits a role's name, level and owner id for a game server and reports the reply as toasts.
 * submitRoleInfo stores the values and starts an ApkInfoDownloadTask with this object as its
 * TaskCallback. doInBackground then builds a ServerPostRequest from those values. No result is
 * passed back to the caller, so the outcome is visible only as toasts.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.ServerPostRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交角色信息
 */
public final class RoleInfoTask extends BaseTask implements TaskCallback {

	private String gameServer;
	private String rolename;
	private String uopenid;
	private int roleLevel;
	
	public RoleInfoTask(final Context context) {
		super(context);
	}
	
	public final void submitRoleInfo(String gameServer,String rolename,String uopenid,int roleLevel) {
		this.gameServer = gameServer;
		this.rolename = rolename;
		this.uopenid = uopenid;
		this.roleLevel = roleLevel;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}
	
	@Override
	public final void onPreExecute() {

	}

	@Override
	public final Object doInBackground() throws BaseException {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("rolename", rolename));
		nvp.add(new BasicNameValuePair("uopenid", uopenid));
		// roleLevel is sent as decimal text, so 25 becomes "25". gameServer is not a form field;
		// it is set on the request object instead.
		nvp.add(new BasicNameValuePair("rolelevel", roleLevel + ""));
		nvp.add(new BasicNameValuePair("gamename", PayConstants.GAME_NAME));
		ServerPostRequest req = new ServerPostRequest(mContext);
		req.setGameserver(gameServer);
		return req.submit(nvp);
	}

	@Override
	public final void onSuccess(final Object object) {
		String resultStr = (String) object;
		ResultWrapper resultWrapper = HttpToolkit.dataSwitch(resultStr, null);
		// A failed code check returns with nothing further shown by this method.
		if (!CheckUtil.checkCode(resultWrapper, mContext)) {
			return;
		}
		boolean checkResult = HttpToolkit.checkSign(resultWrapper,
				mContext);
		// Trace of the branches: a valid signature with IS_SHOW_TOAST true toasts the server msg,
		// and with it false nothing is shown. A bad signature with an empty msg toasts the
		// data-check error. A bad signature with a non-empty msg falls through and toasts that
		// msg.
		if (checkResult) {
			if (!PayConstants.IS_SHOW_TOAST) {
				return;
			}
		} else if (TextUtils.isEmpty(resultWrapper.getMsg())) {
			ToastUtil.showToast(
					ReflectResource.getInstance(mContext).getString("kaopu_msg_pick_data_check_err"),
					mContext);
			return;
		}
		ToastUtil.showToast(resultWrapper.getMsg(), mContext);
	}

	@Override
	public final void onfailure(final Object object) {
		ToastUtil.showToast(
				ReflectResource.getInstance(mContext).getString("kaopu_msg_pick_data_err"),
				mContext);
	}

	@Override
	public final void onCancle(final Object object) {

	}

}
