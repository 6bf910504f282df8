/*
 * Receives the companion APK info loaded by JumpManager.jump and decides what to do with it. If
 * the package is installed and launching is allowed, it builds an intent and shows a loading
 * dialog. For action type 3 the intent is the app's launch intent; otherwise it is an explicit
 * intent to the reported activity, carrying the action type, the data and the logged-in game id.
 * It then hands the intent to a LaunchHandler that JumpManager's delayed runnable fires. If the
 * package is not installed, it starts a silent Wi-Fi download and shows the download dialog, whose
 * confirmation ApkDownloadCallback handles.
 */
package com.zalrezo.pay.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrezo.pay.dialog2.FlbDownloadDialog;
import com.zalrezo.pay.model.response.APKResultInfo;
import com.zalrezo.pay.task.ApkInfoLoader;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;

final class JumpCallback implements ApkInfoLoader.ApkInfoCallback {
    private boolean showDialog;
    private String data;
    private int actionType;
    /**
     * The caller's context, used for dialogs, toasts and launching and read by
     * ApkDownloadCallback; appContext is used for package checks and downloads.
     */
    final Context context;
    private boolean launchIfInstalled;
    private Context appContext;
    final JumpManager jumpManager;

    JumpCallback(JumpManager jumpManager, Context appContext, boolean launchIfInstalled, int actionType, Context context, String data, boolean showDialog) {
        this.jumpManager = jumpManager;
        this.appContext = appContext;
        this.launchIfInstalled = launchIfInstalled;
        this.actionType = actionType;
        this.context = context;
        this.data = data;
        this.showDialog = showDialog;
    }

    @Override
    public void onGetFail() {
        ToastUtil.showToast("请稍后重试", context);
    }

    @Override
    public void onApkInfoLoaded(final APKResultInfo result) {
        CLog.d("jumpAPK", "获取到福利宝APK信息:" + result);
        if (JumpManager.isPackageInstalled(appContext, result.getPackname())) {
            CLog.d("jumpAPK", "已经安装flb:" + launchIfInstalled);
            // With launchIfInstalled false, which is jump's forward flag, an installed app is left
            // alone and nothing is shown.
            if (launchIfInstalled) {
                try {
                    Intent intent;
                    if (actionType == 3) {
                        CLog.d("jumpAPK", "启动福利包主页:" + result);
                        // Concatenating an empty string turns a null package name into the text
                        // "null" instead of a null argument.
                        intent = context.getPackageManager().getLaunchIntentForPackage(result.getPackname() + "");
                        DialogManager.getInstance().showStartAppLoadingDialog(context);
                    } else {
                        CLog.d("jumpAPK", "启动福利宝指定界面:" + actionType + ";" + data);
                        intent = new Intent();
                        ComponentName cn = new ComponentName(result.getPackname(), result.getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("actiontype", actionType + "");
                        bundle.putString("data", data + "");
                        // This needs a login result; without one the NullPointerException falls to
                        // the catch below, which closes the loading dialog and shows a retry
                        // toast.
                        bundle.putString("appid", UserUtil.getLoginResult().getKpzsgameid() + "");
                        intent.putExtras(bundle);
                        intent.setComponent(cn);
                        intent.setAction(Intent.ACTION_VIEW);
                        DialogManager.getInstance().showStartAppLoadingDialog(context);
                    }
                    // This replaces any earlier handler on the shared JumpManager, so it must be
                    // set before the thread is started.
                    jumpManager.handler = new LaunchHandler(context, intent);
                    new Thread(jumpManager.new DelayRunnable()).start();
                } catch (Exception e) {
                    CLog.d("jumpAPK", "启动福利宝失败:" + e);
                    DialogManager.getInstance().closeStartAppLoadingDialog();
                    ToastUtil.showToast("请稍后重试", context);
                }
            }
        } else {
            // 未安装：WiFi下先静默下载，用户确认下载时 ApkDownloadCallback 直接安装已下好的包
            JumpManager.downloadApk(appContext, result.getUrl(), true);
            // If the silent download has not produced a matching file by the time the user
            // confirms, ApkDownloadCallback falls back to the browser download.
            FlbDownloadDialog.show3(context, result, showDialog,
                    new ApkDownloadCallback(this, result));
        }
    }
}
