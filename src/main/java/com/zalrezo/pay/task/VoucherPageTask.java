/*
 * Loads one page of vouchers for the logged-in user. loadVouchers stores the caller's callback and
 * sends UserId, PageSize and PageIndex through HttpRequestTask under the GET_KPZS_VOUCHER key.
 * onSuccess parses the reply into a VoucherPage and reports success only for code 1 with data
 * present. The callback is a single field, so a second loadVouchers before the first reply sends
 * both results to the newer callback.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.kpresponse.VoucherPage;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取可兑换代金券的游戏列表
 */
public final class VoucherPageTask extends BaseTask implements TaskCallback {

	/**
	 * Receives the outcome of loadVouchers. Neither method is called when checkCode rejects the
	 * reply (checkCode shows its own toast) or when the task is cancelled.
	 */
	public static interface VoucherPageCallback {
		public void onRequestSuccess(VoucherPage pageInfo);

		public void onRequestFailure();
	}

	private VoucherPageCallback callback;

	public VoucherPageTask(Context context) {
		super(context);
	}

	/**
	 * @param pageSize 每页条数
	 * @param pageIndex 页码
	 */
	public void loadVouchers(String pageSize, String pageIndex, VoucherPageCallback callback) {
		// Must not be null, because every result path calls it without a check.
		this.callback = callback;
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		request.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		request.add(new BasicNameValuePair("PageSize", pageSize));
		request.add(new BasicNameValuePair("PageIndex", pageIndex));
		new HttpRequestTask(request, null, this, mContext, NetAddressUriSetting.GET_KPZS_VOUCHER, true).startTask();
	}

	@Override
	public void onSuccess(Object json) {
		try {
			ResultWrapper<VoucherPage> wrapper = HttpToolkit.kpDataSwitch((String) json, VoucherPage.class);
			if (!CheckUtil.checkCode(wrapper, mContext)) {
				return;
			}
			// The wrapper cannot be null here, since checkCode returned false for null. checkCode
			// also rejected a null code, so unboxing getCode for the comparison with 1 does not
			// throw.
			if (wrapper.getCode() == 1 && wrapper.getData() != null) {
				callback.onRequestSuccess(wrapper.getData());
			} else {
				callback.onRequestFailure();
			}
		} catch (Exception e) {
			LogUtil.e("代金券列表解析失败:" + e.getMessage());
			callback.onRequestFailure();
		}
	}

	@Override
	public void onfailure(Object error) {
		callback.onRequestFailure();
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}
}
