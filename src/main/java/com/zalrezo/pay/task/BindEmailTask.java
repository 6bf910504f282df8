/*
 * Sends an email verification-code request whose BusType depends on which dialog started it, then
 * updates or swaps dialogs based on the reply. A caller sets dialogType first, then calls
 * requestEmailCode. That method stores the address, builds the form fields and runs an
 * HttpRequestTask2 with this object as its callback. The reply string reaches onSuccess and is
 * unwrapped into a UCResultWrapper. A zero error code with the success flag set takes the
 * per-dialog success path. Any other reply, a parse exception or onfailure marks the bind or check
 * dialog with 1 and shows a toast.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 邮箱绑定类
 */
public final class BindEmailTask extends BaseTask implements TaskCallback
{
    /**
     * 记录拉起的对话框类型
     */
    private String dialogType;
    /**
     * 绑定的邮箱
     */
    private String email;

    /**
     * Must be called before requestEmailCode and before any reply arrives, because every branch
     * compares dialogType with equals and a null value would throw.
     */
    public final void setDialogType(String dialogType)
    {
        this.dialogType = dialogType;
    }

    public BindEmailTask(Context context)
    {
        super(context);
    }

    /**
     * 发送绑定邮箱请求
     * 
     * @param email
     *            绑定的邮箱
     */
    public final void requestEmailCode(String email)
    {
        // Kept so that onSuccess can pass the same address to the code-entry dialog.
        this.email = email;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // BindingEmailDialog and SendEmaillCheckDialog both give BusType "1", CheckEmailDialog
        // gives "2" and UserRebindEmailByCode gives "3"; any other dialog name adds no BusType
        // field at all.
        if (dialogType.equals("BindingEmailDialog")
                || dialogType.equals("SendEmaillCheckDialog"))
        {
            list.add(new BasicNameValuePair("BusType", "1"));
        } else if (dialogType.equals("CheckEmailDialog"))
        {
            list.add(new BasicNameValuePair("BusType", "2"));
        } else if (dialogType.equals("UserRebindEmailByCode"))
        {
            list.add(new BasicNameValuePair("BusType", "3"));
        }
        list.add(new BasicNameValuePair("Email", email));
        list.add(new BasicNameValuePair("Logintype", "3"));
        // Ucid is sent only when a login result exists, so this request can also go out without a
        // user id.
        if (UserUtil.getLoginResult() != null)
        {
            list.add(new BasicNameValuePair("Ucid", UserUtil
                    .getLoginResult().getUcuid()));
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(list, this,
                mContext, NetAddressUriSetting.UC_GET_EMAIL_CODE_KEY, true);
        requestTask.execute();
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

    @Override
    public final void onSuccess(Object data)
    {
        // The cast sits outside the try, so a payload that is not a String is not handled by the
        // catch below.
        String strResult = (String) data;
        try
        {
            UCResultWrapper ucResult = HttpToolkit.ucDataSwitch(strResult,
                    UCResultWrapper.class);
            // Both a zero error code and a true success flag are needed; either one alone takes
            // the failure branch.
            if (ucResult.getErrorCode() == 0 && ucResult.getSuccess())
            {
                // Bind and check dialogs are updated in place with 0, while the send-check and
                // rebind flows open the code-entry dialog with the stored email and dialogType and
                // then close the send-check dialog.
                if (dialogType.equals("BindingEmailDialog"))
                {
                    DialogManager.getInstance().updataEmailBindingDialog(0);
                } else if (dialogType.equals("CheckEmailDialog"))
                {
                    DialogManager.getInstance().updataCheckEmailDialog(0);
                } else if (dialogType.equals("SendEmaillCheckDialog"))
                {
                    DialogManager.getInstance().showEmailCodevalidDialog(
                            mContext, email, dialogType);
                    DialogManager.getInstance().closeSendEmaillCheckDialog();
                } else if (dialogType.equals("UserRebindEmailByCode"))
                {
                    DialogManager.getInstance().showEmailCodevalidDialog(
                            mContext, email, dialogType);
                    DialogManager.getInstance().closeSendEmaillCheckDialog();
                }
            } else
            {
                // Status 1 marks the bind or check dialog as failed; the send-check and rebind
                // flows get no dialog update, only the toast.
                if (dialogType.equals("BindingEmailDialog"))
                {
                    DialogManager.getInstance().updataEmailBindingDialog(1);
                } else if (dialogType.equals("CheckEmailDialog"))
                {
                    DialogManager.getInstance().updataCheckEmailDialog(1);
                }

                // The server's message is preferred; a null or empty message falls back to the
                // bundled string resource kaopu_bingding_email_err.
                if (TextUtils.isEmpty(ucResult.getErrorMessage()))
                {
                    ToastUtil.showToast(ReflectResource
                            .getInstance(mContext)
                            .getString("kaopu_bingding_email_err"), mContext);
                } else
                {
                    ToastUtil.showToast(ucResult.getErrorMessage(), mContext);
                }
            }
        } catch (Exception e)
        {
            // Reached when parsing or a dialog call throws; the SDK-level error string is shown
            // and the exception message is logged together with the raw reply.
            if (dialogType.equals("BindingEmailDialog"))
            {
                DialogManager.getInstance().updataEmailBindingDialog(1);
            } else if (dialogType.equals("CheckEmailDialog"))
            {
                DialogManager.getInstance().updataCheckEmailDialog(1);
            }
            ToastUtil.showToast(ReflectResource
                    .getInstance(mContext)
                    .getString("kaopu_bingding_email_err_sdk"), mContext);
            LogUtil.e(e.getMessage() + "========接收返回：" + data.toString());
        }
    }

    @Override
    public final void onfailure(Object data)
    {
        // Transport failures get the same dialog status and SDK error toast as a parse exception.
        if (dialogType.equals("BindingEmailDialog"))
        {
            DialogManager.getInstance().updataEmailBindingDialog(1);
        } else if (dialogType.equals("CheckEmailDialog"))
        {
            DialogManager.getInstance().updataCheckEmailDialog(1);
        }
        LogUtil.e(data.toString());
        ToastUtil.showToast(ReflectResource.getInstance(mContext)
                .getString("kaopu_bingding_email_err_sdk"), mContext);
    }

    @Override
    public final void onCancle(Object obj)
    {

    }
}
