/*
 * Fetches an advert list of a given type and, depending on the type and the reply, refreshes the
 * account-center dialog, shows an advert dialog, or falls back to the binding-dialog check plus a
 * delayed voucher request. loadAdverts stores the type and starts an ApkInfoDownloadTask with this
 * object as its callback. doInBackground sends that type to AdRequest, and the TaskCallback
 * methods handle the outcome. advertType is the only state shared between the request side and the
 * callbacks, so it has to be set before the task starts, which loadAdverts does.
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
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.AdRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载广告类
 *
 */
public final class AdvertTask extends BaseTask implements TaskCallback {

	/**
	 * Sent to the server as text (2 becomes "2") and also used to branch: 1 routes the list to the
	 * account-center dialog, and 2 enables the binding-dialog check.
	 */
	private int advertType;

	public AdvertTask(Context context) {
		super(context);
	}

	/**
	 * The type is stored first because doInBackground and every callback read it later.
	 */
	public void loadAdverts(int type) {
		this.advertType = type;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	/**
	 * Every path that shows no advert dialog calls requestVouchersDelayed and may show the binding
	 * dialog. The exception is a failed checkCode, which returns with neither. Type 1 refreshes
	 * the account-center list even when it is empty.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {

		try {
			// The cast assumes the reply is a ResultWrapper; any other type throws
			// ClassCastException, which the catch turns into the fallback path.
			ResultWrapper<String> wrapper = (ResultWrapper<String>) result;
			// 检验返回码
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				return;
			}

			boolean isok = HttpToolkit.checkSign(wrapper, mContext);

			if (!isok) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_data_check_err"),
						mContext);
				showBindingDialogIfNeeded();
				PayManager.getInstance().requestVouchersDelayed(mContext, "");
				return;
			}

			if (wrapper.getData() == null) {
				showBindingDialogIfNeeded();
				PayManager.getInstance().requestVouchersDelayed(mContext, "");
				return;
			}

			int code = wrapper.getCode();
			if (code == 1) {

				ArrayList<AdvertResult> list = new ArrayList<AdvertResult>();
				// The data field is DES-decoded before JSON parsing; a decode or parse failure
				// lands in the catch and takes the fallback path.
				String data = DesUtil.decode(wrapper.getData() + "");
				CLog.d("advert", "广告列表: " + data);
				if (wrapper.getData() == null) {
					showBindingDialogIfNeeded();
					PayManager.getInstance().requestVouchersDelayed(mContext, "");
					ToastUtil.showToast(wrapper.getMsg(), mContext);
					return;
				}
				JSONArray jsonArray = new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					AdvertResult appResult = new AdvertResult();
					JSONObject object = jsonArray.getJSONObject(i);
					// getString throws if any of these six keys is missing, so one incomplete
					// entry aborts the whole list; adverttype and adcontent use optString and
					// become "" when absent.
					appResult.setAdid(object.getString("adid"));
					appResult.setPid(object.getString("pid"));
					appResult.setAdimg(object.getString("adimg"));
					appResult.setAdname(object.getString("adname"));
					appResult.setAdurl(object.getString("adurl"));
					appResult.setPosition(object.getString("position"));
					appResult.setAdverttype(object.optString("adverttype"));
					appResult.setAdcontent(object.optString("adcontent"));
					list.add(appResult);
				}

				// Type 1 ends here with no binding dialog and no voucher request.
				if (advertType == 1) {
					DialogManager.getInstance().refreshAccountCenterDialogAdvert(list);
					return;
				}
				CLog.d("advert", "开始弹出广告:" + list);
				// For an empty array, for example data "[]", no advert dialog is shown and the
				// fallback runs instead.
				if (list.size() > 0) {
					DialogManager.getInstance().showAdvertDialog(mContext, list);
				} else {
					showBindingDialogIfNeeded();
					PayManager.getInstance().requestVouchersDelayed(mContext, "");
				}
			} else {
				showBindingDialogIfNeeded();
				PayManager.getInstance().requestVouchersDelayed(mContext, "");
				ToastUtil.showToast(wrapper.getMsg(), mContext);
			}
		} catch (Exception e) {
			showBindingDialogIfNeeded();
			PayManager.getInstance().requestVouchersDelayed(mContext, "");
		}
	}

	@Override
	public void onfailure(Object result) {
		showBindingDialogIfNeeded();
		PayManager.getInstance().requestVouchersDelayed(mContext, "");
	}

	private void showBindingDialogIfNeeded() {
		// Only type 2 can show the binding dialog; for any other type this method does nothing.
		if (advertType == 2) {
			// 邮箱和手机都未绑定时弹出绑定窗
			if (UserUtil.getLoginResult() != null
					&& (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail()
							.endsWith("@mail.example")) && TextUtils.isEmpty(UserUtil.getLoginResult().getTele())) {
				// An email ending in "@mail.example" counts as unbound, just as an empty one does,
				// and the KP_TIANTIAN_LAUNCHER flag suppresses the dialog even for an unbound
				// account.
				if (!PayConstants.KP_TIANTIAN_LAUNCHER) {
					DialogManager.getInstance().showBindingHomeDialog(mContext);
				}
			}
		}
	}

	@Override
	public void onCancle(Object obj) {
		// On cancel, requestVouchersDelayed runs before the binding check, the reverse of the other
		// paths.
		PayManager.getInstance().requestVouchersDelayed(mContext, "");
		showBindingDialogIfNeeded();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		AdRequest request = new AdRequest(mContext);
		// The int type is sent in its string form.
		return request.fetch(advertType + "");
	}
}
