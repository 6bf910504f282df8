/*
 * Holds download settings and builds the storage paths used for a downloaded game package. The
 * path strings are built once when the class loads, and the static block picks saveDir from the
 * storage state at that moment. getGameDownloadPath probes a fixed list of locations for an
 * existing file and falls back to the app's external files directory.
 */
package com.zalrezo.pay.constants;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载的常量
 */
public class DownLoadConstants {

    /**
     * 下载的地址
     */
    public static String sdkUrl = "";

    /**
     * 是否准备下载
     */
    public static boolean isPrepareDownLoad = false;

    /**
     * 是否允许非wifi状态下进行静默下载
     */
    public static boolean isNotWifiStateCanDownload = false;

    /**
     * 保存地址
     */
    public static String saveDir;

    /**
     * Built at class load from PayConstants.GAME_NAME. If that is still null then, string
     * concatenation yields "null.apk", and a later change to GAME_NAME does not update this value.
     */
    public static String gameDownloadName = PayConstants.GAME_NAME + ".apk";

    /**
     * 下载文件的地址
     */
    public static String filePath = "";

    /**
     * Resolves to the external storage root plus "/KPSuperSDK/Public/", ending in a separator so a
     * file name can follow.
     */
    public static String sdDir = Environment.getExternalStorageDirectory()
            .toString()
            + File.separator
            + PayConstants.KP_FOLDER_PATH
            + PayConstants.KP_PUBLIC_PATH;
    public static String cacheDir = Environment.getDownloadCacheDirectory()
            .toString()
            + File.separator
            + PayConstants.KP_FOLDER_PATH
            + PayConstants.KP_PUBLIC_PATH;

    static {
        // 首先判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Without mounted external storage, saveDir uses the download cache root instead, so it
        // always holds the same text as sdDir or cacheDir.
        if (sdCardExist) {
            saveDir = Environment.getExternalStorageDirectory().toString()
                    + File.separator + PayConstants.KP_FOLDER_PATH
                    + PayConstants.KP_PUBLIC_PATH;
        } else {
            saveDir = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + PayConstants.KP_FOLDER_PATH
                    + PayConstants.KP_PUBLIC_PATH;
        }
    }

    /**
     * Returns the first candidate that exists, in the order tried below. If none does, the path
     * under the app's external files directory is returned without checking that it exists.
     */
    public static String getGameDownloadPath(Context context, String fileName) {
        // 依次在各目录查找文件是否存在
        File cacheDirFile = new File(cacheDir, fileName);
        String cacheDirPath = cacheDirFile.getAbsolutePath();
        if (cacheDirFile.exists()) {
            return cacheDirPath;
        }
        // This candidate and the next join the app's external files directory with the full sdDir
        // or cacheDir text, giving a nested path rather than one of those roots.
        File externalCacheFile = new File(context.getExternalFilesDir(null)
                + File.separator + sdDir + File.separator + fileName);
        String externalCachePath = externalCacheFile.getAbsolutePath();
        if (externalCacheFile.exists()) {
            return externalCachePath;
        }
        File cacheFile = new File(context.getExternalFilesDir(null)
                + File.separator + cacheDir + File.separator + fileName);
        String cachePath = cacheFile.getAbsolutePath();
        if (cacheFile.exists()) {
            return cachePath;
        }
        File sdCacheDirFile = new File(sdDir, fileName);
        String sdCacheDirPath = sdCacheDirFile.getAbsolutePath();
        if (sdCacheDirFile.exists()) {
            return sdCacheDirPath;
        }
        File parentDir = context.getExternalFilesDir(null);
        File file = new File(parentDir, fileName);
        String filePath = file.getAbsolutePath();
        if (cacheFile.exists()) {
            return filePath;
        }
        return filePath;
    }

    public static String getGameDownloadPath(Context context) {
        return getGameDownloadPath(context, gameDownloadName);
    }
}
