/*
 * Stand-in for BaseDownloadWorker of the maker's download library (com.kaopu.supersdk.utils.download),
 * which no registry serves: downloads info's url into saveDir/saveName (through a temporary file that
 * is renamed when complete) and reports start, success and failure to its hooks, which subclasses
 * may override.
 */
package com.kaopu.supersdk.utils.download;

import android.content.Context;

import com.kaopu.supersdk.utils.download.service.BaseDownloadInfo;
import com.kaopu.supersdk.utils.download.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloadWorker<T extends BaseDownloadInfo> {

    protected static final String TAG = "download";

    /** Runs the download on the calling thread; returns the saved file, or null on failure. */
    public File download(Context context, T info) {
        onStart(info);
        File dir = new File(info.getSaveDir());
        File target = new File(dir, info.getSaveName());
        File temp = new File(dir, info.getSaveName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLength();
            long current = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && current != total) {
                throw new IOException("incomplete: " + current + "/" + total);
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            onSuccess(info, target);
            return target;
        } catch (IOException e) {
            temp.delete();
            onFailure(info, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected void onStart(T info) {
        Log.d(TAG, "start " + info.getUrl());
    }

    protected void onSuccess(T info, File file) {
        Log.d(TAG, "saved " + file.getAbsolutePath());
    }

    protected void onFailure(T info, Exception e) {
        Log.e(TAG, "failed " + info.getUrl() + ": " + e.getMessage());
    }
}
