/*
 * Shows a tip dialog listing the logged-in user's usable vouchers. requestVouchers returns at once
 * when nobody is logged in; otherwise it starts an ApkInfoDownloadTask with this object as
 * callback. doInBackground asks for page 1 with a page size of MAX_TIPS for this game. onSuccess
 * decodes the reply and passes at most MAX_TIPS entries to DialogManager.showVouchersTipsDialog.
 * An empty list, a rejected reply, a parse error or a transport failure shows no tip dialog.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录后查询用户可用的代金券，有券时弹出可用券提示（最多3张）
 */
public final class VouchersTask extends BaseTask implements TaskCallback {

	/** 提示弹窗最多显示的券数 */
	private static final int MAX_TIPS = 3;

	public VouchersTask(Context context) {
		super(context);
	}

	/**
	 * @param url 调用方传入的地址，目前都为空串，不参与请求
	 */
	public void requestVouchers(String url) {
		// 未登录时没有可提示的券
		if (UserUtil.getLoginResult() == null) {
			return;
		}
		// The login check above is the only one; doInBackground itself does not check login.
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}

	@Override
	public Object doInBackground() throws BaseException {
		KeyedRequest request = new KeyedRequest(mContext);
		request.setKey("77");// 77——可用代金卷
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("currentpage", "1"));
		// Page size equals MAX_TIPS, so page 1 holds at most three entries. vstauts 1 and payprice
		// 0 are sent as literals.
		params.add(new BasicNameValuePair("pagesize", MAX_TIPS + ""));
		params.add(new BasicNameValuePair("vstauts", "1"));
		params.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
		params.add(new BasicNameValuePair("payprice", "0"));
		return request.fetch(params);
	}

	@Override
	public void onSuccess(Object result) {
		try {
			ResultWrapper<VouchersResultWrapper> wrapper = HttpToolkit.dataSwitchAndDecodeData((String) result,
					VouchersResultWrapper.class);
			// checkCode toasts on a null wrapper or a missing code, r or sign. A null or empty
			// rdata list returns quietly with no dialog.
			if (!CheckUtil.checkCode(wrapper, mContext) || wrapper.getData() == null
					|| wrapper.getData().getRdata() == null || wrapper.getData().getRdata().size() == 0) {
				return;
			}
			List<VouchersResult> vouchers = wrapper.getData().getRdata();
			if (vouchers.size() > MAX_TIPS) {
				// Copies the subList into a new ArrayList so the dialog gets a list separate from
				// the decoded one. With 5 vouchers, entries 0 to 2 are shown.
				vouchers = new ArrayList<VouchersResult>(vouchers.subList(0, MAX_TIPS));
			}
			DialogManager.getInstance().showVouchersTipsDialog(mContext, vouchers);
		} catch (Exception e) {
			LogUtil.e("代金券提示失败:" + e.getMessage());
		}
	}

	@Override
	public void onfailure(Object error) {
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public void onPreExecute() {
	}
}
