/*
 * Reacts to the user confirming the companion APK download dialog. If the file goody_bag.apk
 * exists under the game download path and its MD5 matches the value in the APK info, it records a
 * statistics event, shows a loading dialog and, after the shared two-second delay, opens the
 * system installer for that file. Otherwise it starts a new download through the browser path. The
 * forward flag is not read.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrezo.pay.constants.DownLoadConstants;
import com.zalrezo.pay.dialog2.FlbDownloadDialog;
import com.zalrezo.pay.model.response.APKResultInfo;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.UserStatsParams;
import com.kaopu.supersdk.utils.MD5Util;

import java.io.File;

final class ApkDownloadCallback implements FlbDownloadDialog.DownloadListener2 {
    private APKResultInfo info;
    private JumpCallback jumpCallback;

    ApkDownloadCallback(JumpCallback o, APKResultInfo info) {
        jumpCallback = o;
        this.info = info;
    }

    @Override
    public void onChoice(boolean forward) {
        File apkFile = new File(DownLoadConstants.getGameDownloadPath(jumpCallback.context, "goody_bag.apk"));
        CLog.d("jumpAPK", "APK已下载, 验证安装包:" + apkFile.getAbsolutePath() + ";;md5:" + info.getMd5());
        // Both checks are needed, because a partly downloaded file exists but fails the MD5
        // comparison.
        if (apkFile.exists() && MD5Util.checkFileMd5(apkFile, info.getMd5())) {
            UserStatsParams.getUserStatsParams(jumpCallback.context).saveUserAct(UserStatsParams.UserAct.DOWNLOAD_FLB_HIDE_INSTALL);
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            DialogManager.getInstance().showStartAppLoadingDialog(jumpCallback.context);
            // The handler is stored on the shared JumpManager so the DelayRunnable started next
            // signals this install intent, so it must be set before the thread starts.
            jumpCallback.jumpManager.handler = new LaunchHandler(jumpCallback.context, i);
            new Thread(jumpCallback.jumpManager.new DelayRunnable()).start();
        } else {
            CLog.d("jumpAPK", "md5验证失败");
            Context context = jumpCallback.context;
            String url = info.getUrl();
            info.getMd5();
            new RetryCallback(this);
            // Passing false makes downloadApk show a dialog and open the URL in a browser instead
            // of retrying the silent download.
            JumpManager.downloadApk(context, url, false);//重新下载
        }
    }
}
