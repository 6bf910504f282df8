/*
 * Fetches one page of VIP privileges of a given type and passes the list to a callback given with
 * each request. requestPrivilegeList stores the callback and sends user id, channel, type id and
 * paging values through an HttpRequestTask2 that calls back into this object. onSuccess unwraps
 * the reply with HttpToolkit.ucDataSwitch. Only a reply with a zero error code and the success
 * flag reaches the callback; every other outcome just shows a toast, so the caller gets no call on
 * failure.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.callback.UCGetPrivilegeListCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VipPrivilegeListResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @desc VIP特权列表类
 */
public final class PrivilegeListTask extends BaseTask implements TaskCallback
{
    /**
     * Replaced by each request, so the reply goes to whichever callback was stored last.
     */
    private UCGetPrivilegeListCallBack listCallback;

    public PrivilegeListTask(Context context)
    {
        super(context);
    }

    /**
     * @desc 特权列表http请求
     * @param TypeID
     *            特权类型ID
     * @param pageSize
     *            每页显示条目数
     * @param currentPage
     *            当前页(初始化为1)
     */
    public final void requestPrivilegeList(String TypeID, String pageSize,
            String currentPage, UCGetPrivilegeListCallBack listCallback)
    {
        this.listCallback = listCallback;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id comes straight from the login result, so a user must be logged in before
        // this is called.
        param.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult()
                .getUcuid()));
        param.add(new BasicNameValuePair("ChannelID", PayConstants.CHANNEL_KEY));
        param.add(new BasicNameValuePair("PTypeID", TypeID));
        param.add(new BasicNameValuePair("PageSize", pageSize));
        param.add(new BasicNameValuePair("CurrentPage", currentPage));
        HttpRequestTask2 requestTask = new HttpRequestTask2(list, param, this,
                mContext, NetAddressUriSetting.GET_PRIVILEGELIST_KEY, false, false);

        // On API 11 and later the request runs on the shared thread pool instead of the serial
        // default; older versions only have execute.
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
     * @desc 特权列表请求返回
     */
    @Override
    public final void onSuccess(Object data)
    {
        try
        {
            String strResult = (String) data;

            // The wrapper is declared with VipPrivilegeListResult, so getData is used below
            // without a cast.
            UCResultWrapper<VipPrivilegeListResult> privilegeAllList = HttpToolkit
                    .ucDataSwitch(strResult, VipPrivilegeListResult.class);
            if (privilegeAllList.getErrorCode() == 0
                    && privilegeAllList.getSuccess())
            {
                // Only the inner privilege list is handed over, not the whole result; a null data
                // field throws and ends in the catch toast.
                listCallback.onRequestSuccess(privilegeAllList.getData()
                        .getPrivilegeList());
                return;
            }
            // A non-empty server message is shown; otherwise a generic message is used.
            String message = privilegeAllList.getErrorMessage();
            if (!TextUtils.isEmpty(message))
            {
                ToastUtil.showToast(privilegeAllList.getErrorMessage(),
                        mContext);
                return;
            }
            ToastUtil.showToast("数据获取失败!", mContext);
        } catch (Exception e)
        {
            // This text differs from the one above only by a second "!", which separates
            // exceptions, whether from parsing or from the callback, from a plain server failure
            // in what the user sees.
            ToastUtil.showToast("数据获取失败!!", mContext);
        }
    }

    /**
     * @desc 特权列表获取失败
     */
    @Override
    public final void onfailure(Object data)
    {
        // Transport failure gets a third variant of the message, without "!", and the callback is
        // not told.
        ToastUtil.showToast("数据获取失败", mContext);
    }

    @Override
    public final void onCancle(Object obj)
    {
    }
}
