/*
 * Registers a new account by user name, by phone number, or with neither. It routes the server's
 * answer to the register dialogs, a registered listener and an automatic login. register stores
 * the inputs in fields and runs an ApkInfoDownloadTask with this object as its callback.
 * doInBackground chooses the endpoint key from whichever input is non-empty, and sends the encoded
 * password and the verification code. onSuccess needs a valid signature, code 1 and non-null data
 * before it decodes the data and branches on its resultcode. Other outcomes reset the active
 * dialog to status 0.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.request.ConfigurableRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.AccountStore;
import com.zalrezo.pay.model.response.RegisterResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.kaopu.supersdk.utils.DesUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class RegisterTask implements TaskCallback {
    /**
     * Kept here because this class does not extend BaseTask; it is used for resources, toasts and
     * dialog calls.
     */
    private Context mContext;

    public RegisterTask(Context context) {
        mContext = context;
    }

    /**
     * Inputs saved by register. doInBackground reads them to build the request, and the result
     * handlers read them to decide which dialog to update.
     */
    private String pwd;
    private String userName;
    private String phoneNumber;
    private String code;
    /**
     * Set from the server's username on resultcode 1. The catch block in onSuccess treats a
     * non-null value as a sign that registration had already succeeded before the error.
     */
    private String account;

    /**
     * @param name user name, empty when registering by phone
     * @param phone phone number, empty when registering by name
     * @param password user password
     * @param verifyCode verification code
     */
    public final void register(String name, String phone, String password, String verifyCode) {
        pwd = password;
        code = verifyCode;
        userName = name;
        phoneNumber = phone;
        ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;

        try {
            Class dataType = ResultWrapper.class;
		    ResultWrapper wrapper = HttpToolkit.dataSwitch(response, dataType);
            boolean signValid = HttpToolkit.checkSign(wrapper, mContext);
            // All three conditions must hold before the result is read. Otherwise the else branch
            // reports failure, with the server's msg or a default text.
            if (signValid && wrapper.getCode().intValue() == 1 && wrapper.getData() != null) {
                RegisterResult registerResult = new RegisterResult();
                String decoded = DesUtil.decode(wrapper.getData().toString());
                LogUtil.out("注册返回： " + decoded);
                JSONObject jsonObject = new JSONObject(decoded);
                // optInt and optString fall back to 0 and empty text when a key is missing. A
                // reply without resultcode therefore reaches the default case and does nothing.
                registerResult.setResultcode(jsonObject.optInt("resultcode"));
                registerResult.setDescription(jsonObject.optString("description"));
                registerResult.setUsername(jsonObject.optString("username"));
                registerResult.setUserid(jsonObject.optString("userid"));
                registerResult.setCode(jsonObject.optString("code"));


                int resultCode = registerResult.getResultcode();
                // Any result other than success that has a description shows that description
                // first; the cases below then add their own dialog updates.
                if (resultCode != 1 && !TextUtils.isEmpty(registerResult.getDescription())) {
					ToastUtil.showToast(registerResult.getDescription(), mContext);
                }

                switch (resultCode) {
                    case 1:
                        if (CallBackRegistry.getInstance().getRegisterCallBack() != null) {
                            CallBackRegistry.getInstance().getRegisterCallBack().onRegisterSuccess(registerResult);
                        }
                        account = registerResult.getUsername();
                        // Routing by which inputs were given. Phone only takes the telephone
                        // branch and logs in with the phone number. Name only takes the outer else
                        // and logs in with the user name. Both empty or both set save the account
                        // name assigned by the server and show the success dialog with it.
                        if (TextUtils.isEmpty(userName) || !TextUtils.isEmpty(phoneNumber)) {
                            if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(phoneNumber)) {
                                DialogManager.getInstance().refreshRegisterByTelStatus(2);
                                PayManager.getInstance().loginAndCloseDialogs(mContext, phoneNumber, pwd);
                            } else {
                                // The password is stored in DesUtil.encode form, under the
                                // login_from_name key.
                                AccountStore.saveAccount(mContext, "login_from_name", account, DesUtil.encode(pwd));
                                DialogManager.getInstance().showRegisterSuccessDialog(mContext, account, pwd);
                            }
                        } else {
                            DialogManager.getInstance().refreshRegisterByNameStatus(2, "");
                            PayManager.getInstance().loginAndCloseDialogs(mContext, userName, pwd);
                        }
                        return;
                    case 2:
                    // Results 2 to 5 only reset the active dialog; the description toast above is
                    // their only message.
                    case 3:
                    case 4:
                    case 5:
                        if (!TextUtils.isEmpty(userName)) {
		                    DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                        } else if (!TextUtils.isEmpty(phoneNumber)) {
                            DialogManager.getInstance().refreshRegisterByTelStatus(0);
                        }
                        return;
                    case 6:
                        CLog.d("regist", "注册太频繁");
                        // Result 6 shows the code returned by the server in the name dialog with
                        // status 3, whichever input was used.
                        DialogManager.getInstance().refreshRegisterByNameStatus(3, registerResult.getCode());
                        return;
                    case 7:
                        if (!TextUtils.isEmpty(userName)) {
                            DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                        } else if (!TextUtils.isEmpty(phoneNumber)) {
                            DialogManager.getInstance().refreshRegisterByTelStatus(0);
			            }
                        // Result 7 also shows a code-check failure toast after resetting the
                        // dialog.
                        String message = ReflectResource.getInstance(mContext).getString("kaopu_check_code_failed");
                        ToastUtil.showToast(message, mContext);
                        return;
                    // Any other result code leaves the dialogs and the listener untouched.
                    default:
                        return;
                }
            } else {
                if (CallBackRegistry.getInstance().getRegisterCallBack() != null) {
                    CallBackRegistry.getInstance().getRegisterCallBack().onRegisterFailed();
                }
				// userName is checked before phoneNumber, so when both are set only the name
				// dialog is reset.
				if (!TextUtils.isEmpty(userName)) {
                    DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
                } else if (!TextUtils.isEmpty(phoneNumber)) {
                    DialogManager.getInstance().refreshRegisterByTelStatus(0);
                }
                // Uses the server's msg when there is one; a null or empty msg falls back to the
                // generic failure text.
                if (TextUtils.isEmpty(wrapper.getMsg())) {
					String message = ReflectResource.getInstance(mContext).getString("kaopu_register_failed");
                    ToastUtil.showToast(message, mContext);
                } else {
                    ToastUtil.showToast(wrapper.getMsg(), mContext);
                }
            }
        } catch (Exception e) {
            CLog.d("regist", "注册返回解析失败: " + e);
            // An exception thrown after account was set, for example during login or saving, does
            // not call onRegisterFailed. The listener therefore does not hear of a failure after
            // onRegisterSuccess.
            if (account == null && CallBackRegistry.getInstance().getRegisterCallBack() != null) {
                CallBackRegistry.getInstance().getRegisterCallBack().onRegisterFailed();
            }
            if (!TextUtils.isEmpty(userName)) {
                DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
            } else if (!TextUtils.isEmpty(phoneNumber)) {
                DialogManager.getInstance().refreshRegisterByTelStatus(0);
            }
        }
    }

    @Override
    public final void onfailure(Object error) {
        if (CallBackRegistry.getInstance().getRegisterCallBack() != null) {
            CallBackRegistry.getInstance().getRegisterCallBack().onRegisterFailed();
        }

        if (!TextUtils.isEmpty(userName)) {
            DialogManager.getInstance().refreshRegisterByNameStatus(0, "");
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            DialogManager.getInstance().refreshRegisterByTelStatus(0);
        }

        String message = ReflectResource.getInstance(mContext).getString("kaopu_register_failed");
        ToastUtil.showToast(message, mContext);
        // This is the only place in this class that closes the progress dialog.
        DialogManager.getInstance().closeProgressDialog();
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCancle(Object canceled) {
    }

    @Override
	public final Object doInBackground() throws BaseException {
        try {
            List<NameValuePair> params = new ArrayList<>();
            // A null code is sent as empty text, so the code parameter is always present.
            if (this.code == null) {
                this.code = "";
            }

            params.add(new BasicNameValuePair("code", this.code));
            // The password is sent only after DesUtil.encode has been applied to it.
            params.add(new BasicNameValuePair("pwd", DesUtil.encode(this.pwd)));
            String key;
            // A non-empty userName takes priority over phoneNumber. When both are empty, no
            // identity parameter is added and the generic register key is used.
            if (!TextUtils.isEmpty(this.userName)) {
                params.add(new BasicNameValuePair("username", this.userName));
                key = NetAddressUriSetting.REGISTER_USER_NAME_URL_KEY;
            } else if (!TextUtils.isEmpty(this.phoneNumber)) {
                params.add(new BasicNameValuePair("phone", this.phoneNumber));
                key = NetAddressUriSetting.REGISTER_TEL_URL_KEY;
            } else {
                key = NetAddressUriSetting.REGISTER_URL_KEY;
            }
            ConfigurableRequest mRegisterRequest = new ConfigurableRequest(mContext);
            mRegisterRequest.setKey(key);
            return mRegisterRequest.fetch(params);
        } catch (Exception e) {
            // Any exception, including a BaseException from fetch, is rethrown as a new
            // BaseException with a fixed message, so every failure here carries the same message.
            throw new BaseException("加密失败");
        }

    }
}
