/*
 * Marks one user message as read on the server, then in the list shown by a UserMsgAdapter.
 * markMessageRead stores the message id, adapter and list position in fields, then runs an
 * ApkInfoDownloadTask with this object as its callback. doInBackground posts the id. onSuccess
 * changes the local item's status only after both the response code check and the signature check
 * pass. A failure only shows a toast and leaves the item unchanged.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.adapter.UserMsgAdapter;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.request.PostListRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.Utils;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class MessageReadTask extends BaseTask implements TaskCallback {
    /**
     * Set by markMessageRead and used by onSuccess to find the item to update. When the response
     * arrives, the adapter's list must still hold that message at the same index.
     */
    private UserMsgAdapter messageHolder;
    private int position;

    public MessageReadTask(Context context) {
        super(context);
    }

    /**
     * Each call to markMessageRead overwrites this field and the two above, so doInBackground and
     * onSuccess see the values from the latest call.
     */
    private String msgid;

    public final void markMessageRead(String id, UserMsgAdapter holder, int position) {
        this.messageHolder = holder;
        this.position = position;
        this.msgid = id;
        ApkInfoDownloadTask task = new ApkInfoDownloadTask(this, mContext);
        // When Utils.hasHoneycomb() is true, the task runs on AsyncTask.THREAD_POOL_EXECUTOR. It
        // can then run alongside other AsyncTasks instead of waiting in the default serial queue.
        if (Utils.hasHoneycomb()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public final Object doInBackground() throws BaseException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("msgtype", "1"));
        // The id stored by markMessageRead, sent together with a fixed msgtype of 1.
        list.add(new BasicNameValuePair("msgid", msgid));
        PostListRequest postTask = new PostListRequest(mContext);
        return postTask.fetch(list);
    }

    @Override
    public final void onfailure(Object error) {
        String message = ReflectResource.getInstance(mContext).getString("kaopu_msg_response_data_err");
        ToastUtil.showToast(message, mContext);
    }

    @Override
    public final void onSuccess(Object result)  {

        String response = (String) result;
        ResultWrapper wrapper = HttpToolkit.dataSwitch(response, null);
        boolean valid = CheckUtil.checkCode(wrapper, mContext);
        if (!valid) {
            return;
        } else {
            valid = HttpToolkit.checkSign(wrapper, mContext);
            if (!valid) {
                return;
            } else {
                // Gets here only after both the code check and the signature check pass; if either
                // fails, the method returns earlier and the list is untouched.
                UserMsgResult message = messageHolder.getItems().get(position);
                // Sets the status to 1 locally without fetching the list again;
                // notifyDataSetChanged then redraws the list so the change shows.
                message.setMstatus(1);
                messageHolder.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final void onCancle(Object canceled) {
    }

    @Override
    public final void onPreExecute() {
    }
}
