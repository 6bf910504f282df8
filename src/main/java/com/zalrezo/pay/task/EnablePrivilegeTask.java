/*
 * Sends a request to turn on one VIP privilege for the logged-in user and hands the parsed
 * PrivilegeSetResult to a callback supplied by the caller. enablePrivilege stores the callback and
 * builds two parameter lists. It then cancels any earlier request of this instance that has not
 * finished and starts a new HttpRequestTask2 with this object as its callback. onSuccess decodes
 * the JSON reply with Gson into a typed wrapper and either forwards the data or shows a toast.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.EnableprivilegeCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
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
 * 
 * @desc VIP特权开通类
 */
public final class EnablePrivilegeTask extends BaseTask implements
        TaskCallback
{
    /**
     * Holds the latest request so that the next call can cancel it if it is still pending or
     * running.
     */
    private HttpRequestTask2 requestTask;
    /**
     * Overwritten on each enablePrivilege call, so a reply is delivered to whichever callback was
     * set last.
     */
    private EnableprivilegeCallBack privilegeCallback = null;

    public EnablePrivilegeTask(Context context)
    {
        super(context);
    }

    /**
     * @desc 特权开通http请求,未结束的上一次请求会被取消
     * @param pid
     *            特权ID
     */
    public final void enablePrivilege(String pid,
            EnableprivilegeCallBack callback)
    {
        this.privilegeCallback = callback;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id is read straight from the login result, so a user must be logged in before
        // this is called.
        param.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult()
                .getUcuid()));
        param.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        param.add(new BasicNameValuePair("PID", pid));
        // A task that is pending or running is cancelled with interruption allowed; a finished one
        // is simply replaced.
        if (requestTask != null
                && requestTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            requestTask.cancel(true);
            requestTask = null;
        }
        requestTask = new HttpRequestTask2(list, param, this, mContext,
                NetAddressUriSetting.GET_USERPRIVILEGEINFO_KEY, false, false);

        // executeOnExecutor exists only from Android 3.0 (API 11). There the thread pool lets this
        // request run alongside other tasks instead of queuing on the default serial executor;
        // older versions fall back to execute.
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
     * @desc 特权开通请求返回
     */
    @Override
    public final void onSuccess(Object data)
    {
        try
        {
            String strResult = (String) data;
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // PrivilegeSetResult inside the wrapper rather than a generic map.
            UCResultWrapper uc = new Gson().fromJson(strResult,
                    new TypeToken<UCResultWrapper<PrivilegeSetResult>>()
                    {
                    }.getType());
            if (uc.getErrorCode() == 0 && uc.getSuccess())
            {
                PrivilegeSetResult privilegeList = (PrivilegeSetResult) uc
                        .getData();
                privilegeCallback.onSuccess(privilegeList);
                return;
            }
            // Failure path: a non-empty server message is shown as is, otherwise a fixed message;
            // the callback is not called in either case.
            String message = uc.getErrorMessage();
            if (!TextUtils.isEmpty(message))
            {
                ToastUtil.showToast(uc.getErrorMessage(), mContext);
                return;
            }
            ToastUtil.showToast("vip设置数据获取失败", mContext);
        } catch (Exception e)
        {
            // Parse errors and exceptions thrown by the callback both land here and get the same
            // fixed toast.
            LogUtil.e(e.getMessage());
            ToastUtil.showToast("vip设置数据获取失败", mContext);
        }
    }

    @Override
    public final void onfailure(Object data)
    {
    }

    @Override
    public final void onCancle(Object obj)
    {
    }
}
