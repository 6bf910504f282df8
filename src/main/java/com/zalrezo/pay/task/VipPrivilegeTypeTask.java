/*
 * Requests the list of VIP privilege types for the logged-in user and reports through the
 * privilege-type callback in CallBackRegistry. requestPrivilegeTypes sends only user id and
 * channel. The reply comes back to onSuccess, which unwraps it with HttpToolkit.ucDataSwitch into
 * a VipPrivilegeTypeResult. Each use of the registry callback is guarded by a null check, so
 * replies do nothing to a listener when none is registered. Not every failure reaches the
 * listener: a server error that carries a message only shows a toast.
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
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VipPrivilegeTypeResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取VIP特权列表类型列请求封装
 */
public final class VipPrivilegeTypeTask extends BaseTask implements
        TaskCallback
{

    public VipPrivilegeTypeTask(Context context)
    {
        super(context);
    }

    /**
     * @desc 特权列表类型http请求
     */
    public final void requestPrivilegeTypes()
    {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id is read directly from the login result, so a user must be logged in first.
        param.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult()
                .getUcuid()));
        param.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        HttpRequestTask2 requestTask = new HttpRequestTask2(list, param, this,
                mContext, NetAddressUriSetting.GET_PRIVILEGETYPE_KEY, false, false);

        // The pooled executor is available only from API 11; there this request does not wait
        // behind other tasks, and older versions fall back to execute.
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
     * @desc 特权列表类型请求返回
     */
    @Override
    public final void onSuccess(Object result)
    {
        try
        {
            String strResult = (String) result;
            UCResultWrapper<VipPrivilegeTypeResult> privilegeAllType = HttpToolkit
                    .ucDataSwitch(strResult, VipPrivilegeTypeResult.class);

            // Success requires both a zero error code and the success flag.
            if ((privilegeAllType.getErrorCode() == 0)
                    && (privilegeAllType.getSuccess()))
            {
                // The whole VipPrivilegeTypeResult is passed on, not an inner list as in the
                // privilege-list task.
                if (CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack() != null)
                {
                    CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack()
                            .onRequestSuccess(privilegeAllType.getData());
                }
                // String.valueOf keeps null data from throwing after onRequestSuccess has run.
                LogUtil.d(String.valueOf(privilegeAllType.getData()));
                return;
            }

            // A non-empty message is toasted and returns early, so onRequestFailure is not called
            // on this branch; only a failure without a message reaches the listener.
            String message = privilegeAllType.getErrorMessage();
            if (!TextUtils.isEmpty(message))
            {
                ToastUtil.showToast(privilegeAllType.getErrorMessage(),
                        mContext);
                return;
            }
            if (CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack() != null)
            {
                CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack()
                        .onRequestFailure();
            }
        } catch (Exception e)
        {
            // Exceptions from parsing or from onRequestSuccess are logged and reported as a
            // failure, with no toast.
            LogUtil.e(e.getMessage());
            if (CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack() != null)
            {
                CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack()
                        .onRequestFailure();
            }
        }
    }

    /**
     * @desc 特权列表类型获取失败
     */
    @Override
    public final void onfailure(Object data)
    {
        // Transport failure is the only path that both shows a toast and notifies the listener.
        ToastUtil.showToast("数据获取失败", mContext);
        if (CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack() != null)
        {
            CallBackRegistry.getInstance().getPrivilegeTypeInfoCallBack().onRequestFailure();
        }
    }

    @Override
    public final void onCancle(Object obj)
    {

    }
}
