/*
 * Stand-in for BaseDownloadOperate of the maker's download library (com.kaopu.supersdk.utils.download),
 * which no registry serves: starts a download on its own thread with the worker class that the info
 * names, at most one at a time per identification.
 */
package com.kaopu.supersdk.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kaopu.supersdk.utils.download.intf.IConnectedCallBack;
import com.kaopu.supersdk.utils.download.service.BaseDownloadInfo;
import com.kaopu.supersdk.utils.download.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BaseDownloadOperate {

    private static final Set<String> RUNNING = new HashSet<String>();

    private static String keyOf(BaseDownloadInfo info) {
        return info.getIdentification() != null ? info.getIdentification() : info.getUrl();
    }

    private static boolean isRunning(BaseDownloadInfo info) {
        synchronized (RUNNING) {
            return RUNNING.contains(keyOf(info));
        }
    }

    /** Runs callBack when the device is connected and the download is not already running. */
    public static void addNewDownloadTask2(Context context, BaseDownloadInfo info, IConnectedCallBack callBack) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.e(BaseDownloadWorker.TAG, "no network, not started: " + info.getUrl());
            return;
        }
        if (isRunning(info)) {
            return;
        }
        callBack.doTask();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addNewDownloadTask(Context context, final BaseDownloadInfo info) {
        final String key = keyOf(info);
        synchronized (RUNNING) {
            if (!RUNNING.add(key)) {
                return;
            }
        }
        final BaseDownloadWorker worker;
        try {
            String className = info.getDownloadWorkerClassName();
            worker = className == null ? new BaseDownloadWorker()
                    : (BaseDownloadWorker) Class.forName(className).newInstance();
        } catch (Exception e) {
            synchronized (RUNNING) {
                RUNNING.remove(key);
            }
            Log.e(BaseDownloadWorker.TAG, "no worker " + info.getDownloadWorkerClassName());
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    worker.download(appContext, info);
                } finally {
                    synchronized (RUNNING) {
                        RUNNING.remove(key);
                    }
                }
            }
        }).start();
    }
}
