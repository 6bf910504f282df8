/*
 * Uploads the accumulated user statistics in the background and only logs the outcome. startUpload
 * runs an ApkInfoDownloadTask with this object as its callback. doInBackground collects the counts
 * from UserStatsParams, submits them through StatsUploadRequest and returns the ResultWrapper. The
 * success, failure and cancel callbacks only write logs.
 */
package com.zalrezo.pay.task;

import android.content.Context;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.StatsUploadRequest;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.UserStatsParams;

import java.util.Map;

public final class UserStatsTask extends BaseTask implements TaskCallback {

    public UserStatsTask(Context context) {
        super(context);
    }

    /**
     * 开始上传用户统计数据
     */
    public final void startUpload() {

        // The task is kept in a local variable only, so it cannot be cancelled later, and each
        // call starts an independent upload.
        ApkInfoDownloadTask  downTask = new ApkInfoDownloadTask(this, mContext);
        downTask.execute();
    }

    @Override
    public final Object doInBackground() throws BaseException {

        Map<String,String> params = UserStatsParams.getUserStatsParams(mContext).getAllCount(true);
        CLog.d("userstats", "开始上报用户数据:" + params);
        StatsUploadRequest request = new StatsUploadRequest(mContext);
        // The wrapper itself is returned and arrives in onSuccess, where it is only logged.
        ResultWrapper result = request.submit(params);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onSuccess(Object t) {
        CLog.d("userstats", "请求成功:" + t);
    }

    @Override
    public final void onfailure(Object t) {
        CLog.d("userstats", "请求失败");
    }

    @Override
    public final void onCancle(Object t) {
        CLog.d("userstats", "请求取消");
    }
}
