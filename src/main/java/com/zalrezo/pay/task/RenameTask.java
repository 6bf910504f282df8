/*
 * Changes the user's name on the server and reports the result to a globally registered rename
 * listener. rename fills a reusable parameter list with the new name, creates a fresh
 * RenameRequest and ApkInfoDownloadTask, and runs the task with this object as its callback.
 * doInBackground sends the list through that request. onSuccess reads the result code from a
 * parsed ResultWrapper and the error text from the raw JSON. It then calls onRenameSuccess or
 * onRenameFail.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.request.RenameRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class RenameTask extends BaseTask implements TaskCallback {

    private RenameRequest renameRequest;

    /**
     * Created once in the constructor and cleared on each rename call, so it holds only the latest
     * username pair.
     */
    private List<NameValuePair> requestParams;
    private ApkInfoDownloadTask renameAsync;
    private String newName;

    public RenameTask(Context context) {
        super(context);
        requestParams = new ArrayList<NameValuePair>();
    }

    public final void rename(String name) {

        newName = name;
        requestParams.clear();
        requestParams.add(new BasicNameValuePair("username", newName));
        renameRequest = new RenameRequest(mContext);
        renameAsync = new ApkInfoDownloadTask(this, mContext);
        renameAsync.execute();
    }

    @Override
    public final void onSuccess(Object result) {
        String response = (String) result;
        LogUtil.d("app_rename", "result:" + response);
        ResultWrapper wrapper = HttpToolkit.dataSwitch(response, null);


        try {
            // The raw response is parsed again so the msg field can be read on failure; a body
            // that is not JSON jumps to the catch block.
            JSONObject jsonObject = new JSONObject(response);
            if (wrapper.getCode().intValue() == 1) {
                if (CallBackRegistry.getInstance().getRenameCallBack() != null) {
                    // On success, the listener receives newName, the name that was sent, not a
                    // value from the response.
                    CallBackRegistry.getInstance().getRenameCallBack().onRenameSuccess(newName);
                }
            } else if (CallBackRegistry.getInstance().getRenameCallBack() != null) {
                // msg is required here; if it is missing, getString throws and the catch block
                // reports an empty failure message.
                String msg = jsonObject.getString("msg");
                LogUtil.d("app_rename", "result msg:" + response);
                CallBackRegistry.getInstance().getRenameCallBack().onRenameFail(msg);
            }
        } catch (Exception e) {
            // Any error, including a null wrapper or a null code, shows a fixed request-failed
            // toast and calls onRenameFail with empty text.
            String msg2 = "请求失败!";
            ToastUtil.showToast(msg2, mContext);
            if (CallBackRegistry.getInstance().getRenameCallBack() != null) {
                CallBackRegistry.getInstance().getRenameCallBack().onRenameFail("");
            }
        }

    }

    @Override
    public final void onfailure(Object error) {
        if (CallBackRegistry.getInstance().getRenameCallBack() != null) {
            CallBackRegistry.getInstance().getRenameCallBack().onRenameFail("");
        }
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCancle(Object canceled) {

    }

    @Override
    public final Object doInBackground() throws BaseException {
        // renameRequest and requestParams are set by rename, which must run before this method.
        return renameRequest.fetch(requestParams);
    }
}
