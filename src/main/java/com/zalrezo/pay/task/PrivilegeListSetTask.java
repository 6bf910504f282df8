/*
 * Fetches one page of the user's VIP settings list and reports the outcome through the
 * VIP-settings callback held by CallBackRegistry. requestPrivilegeSetList builds the login-type
 * list plus a second list with user id, channel, page size and page number. It then starts an
 * HttpRequestTask2 with this object as its callback. Every outcome of onSuccess and onfailure ends
 * in a registry call: onRequestSuccess with the decoded PrivilegeListSetResult, or a toast
 * followed by onRequestFailed.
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
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.PrivilegeListSetResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * VIP设置列表请求类
 */
public final class PrivilegeListSetTask extends BaseTask implements
        TaskCallback
{

    public PrivilegeListSetTask(Context context)
    {
        super(context);
    }

    /**
     * @desc vip列表设置数据拉取
     * @param pageSize
     *            每页显示条目数
     * @param currentPage
     *            当前页(初始化为1)
     */
    public final void requestPrivilegeSetList(String pageSize,
            String currentPage)
    {
        // Paging values are sent as the given strings without checks; the first page is "1", so
        // pageSize "10" with currentPage "2" asks for the second page of ten.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id is read directly from the login result, so a user must be logged in first.
        param.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult()
                .getUcuid()));
        param.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        param.add(new BasicNameValuePair("PageSize", pageSize));
        param.add(new BasicNameValuePair("CurrentPage", currentPage));
        HttpRequestTask2 requestTask = new HttpRequestTask2(list, param, this,
                mContext, NetAddressUriSetting.GET_SETPRIVILEGELIST_KEY, false, false);

        // executor pools exist only from API 11; there the request runs in parallel with other
        // tasks, and older versions use plain execute.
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
     * @desc 拉取vip设置数据列表请求返回
     * @see com.zalrezo.pay.base.TaskCallback#onSuccess(java.lang.Object)
     */
    @Override
    public final void onSuccess(Object data)
    {
        try
        {
            String strResult = (String) data;
            // The TypeToken subclass keeps the generic type, so getData holds a
            // PrivilegeListSetResult and the cast below matches.
            UCResultWrapper uc = new Gson().fromJson(strResult,
                    new TypeToken<UCResultWrapper<PrivilegeListSetResult>>()
                    {
                    }.getType());
            // Success needs both a zero error code and the success flag.
            if (uc.getErrorCode() == 0 && uc.getSuccess())
            {
                // The registry callback is used without a null check, so one must be registered
                // before the reply arrives.
                CallBackRegistry.getInstance().getVipSetDataCallBack()
                        .onRequestSuccess((PrivilegeListSetResult) uc.getData());
                return;
            }
            // Unlike the success path, failure always ends in onRequestFailed after the toast, so
            // the listener hears about every rejected reply.
            String message = uc.getErrorMessage();
            if (!TextUtils.isEmpty(message))
            {
                ToastUtil.showToast(uc.getErrorMessage(), mContext);
            } else
            {
                ToastUtil.showToast("vip设置数据获取失败", mContext);
            }
            CallBackRegistry.getInstance().getVipSetDataCallBack()
                    .onRequestFailed();
        } catch (Exception e)
        {
            // Parse errors, and errors thrown by onRequestSuccess itself, are reported as failures
            // too, so a listener may get onRequestFailed right after onRequestSuccess.
            LogUtil.e(e.getMessage());
            ToastUtil.showToast("vip设置数据获取失败", mContext);
            CallBackRegistry.getInstance().getVipSetDataCallBack()
                    .onRequestFailed();
        }
    }

    @Override
    public final void onfailure(Object data)
    {
        // Transport failure shows the same toast and failure callback as a rejected reply.
        ToastUtil.showToast("vip设置数据获取失败", mContext);
        CallBackRegistry.getInstance().getVipSetDataCallBack().onRequestFailed();
    }

    @Override
    public final void onCancle(Object obj)
    {

    }
}
