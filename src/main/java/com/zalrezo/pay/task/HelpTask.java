/*
 * Loads help entries and passes them to an AccountCenterView.HelpCallback. requestHelp stores the
 * callback and starts an ApkInfoDownloadTask with this object as its TaskCallback. The
 * ValueQueryRequest reply reaches onSuccess as a JSON string. Parsing, network failure and cancel
 * each end in a call to onGetSuccess or onGetFailed.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.model.response.UserHelpResult;
import com.zalrezo.pay.request.ValueQueryRequest;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 请求获得帮助信息
 */
public final class HelpTask extends BaseTask implements TaskCallback {

	
	private AccountCenterView.HelpCallback mGetHelpCallBack;
	
	public HelpTask(final Context context) {
		super(context);
	}
	
	/**
	 * The callback must be set before execute, since every completion path dereferences it.
	 */
	public final void requestHelp(AccountCenterView.HelpCallback mGetHelpCallBack) {
		this.mGetHelpCallBack = mGetHelpCallBack;
		ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
		task.execute();
	}
	
	@Override
	public final void onPreExecute() {
	}

	@Override
	public final Object doInBackground() throws BaseException {
		// 请求获取帮助信息
		ValueQueryRequest req = new ValueQueryRequest(mContext);
		// No parameters are sent.
		return req.submit(null);
	}

	@Override
	public final void onSuccess(final Object object) {

		try {
			String result = (String) object;
			// The reply must be a top-level JSON array. An object, malformed text or a null result
			// throws and is reported as onGetFailed.
			ObjectMapper objectMapper = new ObjectMapper();
			// 反序列化时忽略未知属性
			objectMapper.getDeserializationConfig().set(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			// 将JSON格式的字符串转换成对象
			UserHelpResult[] results = objectMapper.readValue(result.getBytes(),
					UserHelpResult[].class);
			LogUtil.i(results.toString());
			mGetHelpCallBack.onGetSuccess(results);
		} catch (Exception e) {
			mGetHelpCallBack.onGetFailed();
		}
	}

	@Override
	public final void onfailure(final Object object) {
		// Only network failure shows a toast; cancel reports failure silently.
		ToastUtil.showToast("获取帮助信息错误", mContext);
		mGetHelpCallBack.onGetFailed();
	}

	@Override
	public final void onCancle(final Object object) {
		mGetHelpCallBack.onGetFailed();
	}

}
