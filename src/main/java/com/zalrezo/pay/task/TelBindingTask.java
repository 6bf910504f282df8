/*
 * Binds a phone number to the logged-in account with a verification code and reports the outcome
 * through dialogs or through the bind-phone callback held in CallBackRegistry. bindMode picks the
 * style: 1 shows a waiting dialog and closes the binding dialog on success, and 2 calls the
 * registered callback's Success or Failure. The mode stays -1 unless setBindMode is called; then
 * no dialog or Success call is made, though server-reported failures still reach a registered
 * callback. On success it asks BindGiftTask2 about a phone-binding reward, which decides between
 * starting BindGiftTask and showing a success toast.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.HttpRequestTask2;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机号绑定的任务
 */

public final class TelBindingTask extends BaseTask implements TaskCallback {
    /**
     * The default of -1 means no mode; only 1 and 2 are checked below.
     */
    private int bindMode = -1;// 1: 显示进度框并关闭绑定对话框, 2: 通过回调通知结果

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    public TelBindingTask(Context context) {
        super(context);
    }
    /**
     * 绑定Tel行为
     *
     * @param tel
     * @param code
     */
    public void bindTel(String tel, String code) {
        // In mode 1 the waiting dialog opens before the request, and each callback path closes it.
        if (bindMode == 1) {
            DialogManager.getInstance().showProgressDialog(ReflectResource.getInstance(mContext).getString("kaopu_bingding_tel_waiting"), mContext);
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BasicNameValuePair nameValuePairTel = new BasicNameValuePair("Tel", tel);
        BasicNameValuePair nameValuePairCode = new BasicNameValuePair("Code", code);
        // Ucid is always read from the stored login result, so bindTel expects a logged-in user.
        BasicNameValuePair nameValuePairUcid = new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid());
        // This form sends Registertype "3", where the email tasks send Logintype.
        BasicNameValuePair nameValuePairtype = new BasicNameValuePair("Registertype", "3");
        pairs.add(nameValuePairTel);
        pairs.add(nameValuePairCode);
        pairs.add(nameValuePairUcid);
        pairs.add(nameValuePairtype);
        // Replies come back to this object's onSuccess, onfailure or onCancle.
        HttpRequestTask2 request = new HttpRequestTask2(pairs, this, mContext, NetAddressUriSetting.BINGD_TEL_URL_KEY, true);
        request.execute();
    }

    @Override
    public void onPreExecute() {

    }
    @Override
    public void onSuccess(Object data) {
        if (bindMode == 1) {
            DialogManager.getInstance().closeProgressDialog();
        }
        String jsonData = (String) data;
        try {
            UCResultWrapper ucResultWrapper = HttpToolkit.ucDataSwitch(jsonData, UCResultWrapper.class);
            // Both a zero error code and the success flag are required.
            if (ucResultWrapper.getErrorCode() == 0 && ucResultWrapper.getSuccess()) {
                //绑定手机号成功后，检测是否有绑定奖励
                BindGiftTask2 bindGiftTask2 = new BindGiftTask2(mContext);
                // The reward lookup is started here and its result is handled in the callback: a
                // positive phone gift value starts BindGiftTask with true, otherwise the phone
                // success toast appears; the mode handling below follows once the lookup has been
                // started.
                bindGiftTask2.requestBindGift(new BindGiftTask2.BindGiftCallback() {
                    @Override
                    public void onBindGiftResult(BindGiftSwitchInfo bindGiftSwitchInfo) {
                        if (bindGiftSwitchInfo.getBindTelGift() > 0){
                            BindGiftTask bindGiftTask = new BindGiftTask(mContext);
                            bindGiftTask.requestBindGift(true);
                        }else {
                            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_tel_success"), mContext);
                        }
                    }

                });
                // Mode 1 closes the waiting dialog and the binding dialog; mode 2 reports Success
                // only if a callback is registered.
                if (bindMode == 1) {
                    DialogManager.getInstance().closeProgressDialog();
                    DialogManager.getInstance().closeBindingTelDialog();
                } else if (bindMode == 2) {
                    if (CallBackRegistry.getInstance().getBindTelCallBack() != null) {
                        CallBackRegistry.getInstance().getBindTelCallBack().Success();
                    }
                }
            } else {
                // A server-side failure notifies a registered callback in any mode, not only mode
                // 2, then shows the server message, or the generic bind-error text when that
                // message is null or empty.
                if (CallBackRegistry.getInstance().getBindTelCallBack() != null) {
                    CallBackRegistry.getInstance().getBindTelCallBack().Failure();
                }
                if (TextUtils.isEmpty(ucResultWrapper.getErrorMessage())) {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_tel_err"),mContext);
                } else {
                    ToastUtil.showToast(ucResultWrapper.getErrorMessage(),mContext);
                }
            }
        } catch (Exception e) {
            // This path shows the SDK error text and, in mode 2, notifies the registered callback.
            if (bindMode == 2 && CallBackRegistry.getInstance().getBindTelCallBack() != null) {
                CallBackRegistry.getInstance().getBindTelCallBack().Failure();
            }
            ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_tel_err_sdk"),mContext);
        }
    }
    @Override
    public void onCancle(Object data) {
        // In mode 1, cancel closes the waiting dialog; in mode 2 it counts as Failure for a
        // registered callback; no toast is shown.
        if (bindMode == 1) {
            DialogManager.getInstance().closeProgressDialog();
        } else if (bindMode == 2) {
            if (CallBackRegistry.getInstance().getBindTelCallBack() != null) {
                CallBackRegistry.getInstance().getBindTelCallBack().Failure();
            }
        }

    }
    @Override
    public Object doInBackground() throws BaseException {
        return null;
    }
    @Override
    public void onfailure(Object error) {

        // A network failure is handled per mode as cancel is, and then the err_sdk toast is shown
        // in every mode.
        if (bindMode == 1) {
            DialogManager.getInstance().closeProgressDialog();
        } else if (bindMode == 2) {
            if (CallBackRegistry.getInstance().getBindTelCallBack() != null) {
                CallBackRegistry.getInstance().getBindTelCallBack().Failure();
            }
        }
        ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_bingding_tel_err_sdk"),mContext);
    }
}
