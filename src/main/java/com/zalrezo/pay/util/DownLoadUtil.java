/*
 * Queues an APK download through the system DownloadManager, saving it as "<channel>.apk" in the
 * app's external files directory, and stores the returned download id under "DownLoadId" in the
 * "DownLoadSp" preferences. The static flag DownLoadConstants.isPrepareDownLoad stops a second
 * download from being queued while it is set.
 */
package com.zalrezo.pay.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zalrezo.pay.constants.DownLoadConstants;
import com.kaopu.supersdk.utils.ToastUtil;

public class DownLoadUtil {

	/**
	 * 下载apk
	 * @param context
	 * @param url 
	 * @param channel 作为apk下载的文件名字
	 */
	@SuppressLint("NewApi")
	public static void DownAndInstallAPK(
			final Context context, final String url, final String channel) {
		// Only a call made while the flag is false queues a download. Until other code resets the
		// flag, every later call just shows a toast.
		if(!DownLoadConstants.isPrepareDownLoad){
			ToastUtil.showToast("开始下载,请注意顶部状态栏", context);
			DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	        Uri uri = Uri.parse(url); 
	        Request request = new Request(uri);
	        // Both mobile and Wi-Fi networks are allowed, so the download does not wait for Wi-Fi.
	        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
	        request.setVisibleInDownloadsUi(true);  
	        request.setDestinationInExternalFilesDir(context, null, channel+".apk");
	        long downloadId = downloadManager.enqueue(request); 
	        DownLoadConstants.isPrepareDownLoad = true;
	        SharedPreferences settings = context.getSharedPreferences("DownLoadSp", Context.MODE_PRIVATE);
	        // The long id is saved as a string, so any reader must parse it back to a long.
	        settings.edit().putString("DownLoadId", downloadId+"").commit();
		}
		else {
			ToastUtil.showToast("已经在下载了", context);
		}
	}

}
