/*
 * Asks the server for the user's growth-system page address and opens it through
 * DialogManager.showAdvertWebDialog. requestUserGrowth sends user id and channel through an
 * HttpRequestTask2 that reports back to this object. onSuccess unwraps the reply with
 * HttpToolkit.ucDataSwitch and either opens the page or shows a toast. No listener is involved, so
 * every result ends in a dialog or a toast.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 成长体系请求
 */
public final class VipUserGrowthTask extends BaseTask implements TaskCallback
{

    public VipUserGrowthTask(Context context)
    {
        super(context);
    }

    /**
     * @desc 获取用户成长数据
     */
    public final void requestUserGrowth()
    {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id comes straight from the login result, so a user must be logged in before
        // this is called.
        param.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult()
                .getUcuid()));
        param.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        HttpRequestTask2 requestTask = new HttpRequestTask2(list, param, this,
                mContext, NetAddressUriSetting.GET_USERGROWTH_KEY, false, false);
        // From API 11 the request runs on the shared thread pool rather than the serial default;
        // older versions only have execute.
        if (Utils.hasHoneycomb())
        {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            requestTask.execute();
        }
    }

    @Override
    public final Object doInBackground() throws BaseException
    {
        return null;
    }

    @Override
    public final void onPreExecute()
    {

    }

    /**
     * @desc 数据请求返回
     */
    @Override
    public final void onSuccess(Object result)
    {
        String strResult = (String) result;
        // The wrapper is null-checked on both branches, so a null result from ucDataSwitch falls
        // through to the generic toast.
        UCResultWrapper<VipUserGrowthResult> userGrowth = HttpToolkit
                .ucDataSwitch(strResult, VipUserGrowthResult.class);
        if (userGrowth != null && userGrowth.getSuccess()
                && userGrowth.getErrorCode() == 0)
        {
            // Both a data object and a non-empty URL are required; a success reply lacking either
            // shows a toast naming the missing server URL.
            if (userGrowth.getData() != null && !TextUtils.isEmpty(userGrowth.getData().getUrl()))
            {
                DialogManager.getInstance().showAdvertWebDialog(mContext, userGrowth.getData().getUrl(), "成长体系");
            } else
            {
                ToastUtil.showToast("数据获取失败 (Server url = null)", mContext);
            }
        } else
        {
            // The server message comes first, and the generic text is used when the wrapper or its
            // message is missing.
            if (userGrowth != null && !TextUtils.isEmpty(userGrowth.getErrorMessage()))
            {
                ToastUtil.showToast(userGrowth.getErrorMessage(), mContext);
            } else
            {
                ToastUtil.showToast("数据获取失败", mContext);
            }
        }
    }

    /**
     * @desc 数据获取失败
     */
    @Override
    public final void onfailure(Object data)
    {
        // Transport failure uses its own network-error text, separate from the data-failure text
        // above.
        ToastUtil.showToast("网络访问失败", mContext);
    }

    @Override
    public final void onCancle(Object obj)
    {

    }
}
