/*
 * Handles the system's download-complete broadcast and opens the downloaded APK. It only acts when
 * the finished download's id matches the id saved in the "DownLoadSp" preferences. It then queries
 * DownloadManager for the local URI and starts a view intent with the package-archive type. Every
 * path through the method clears DownLoadConstants.isPrepareDownLoad.
 */
package com.zalrezo.pay.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.zalrezo.pay.constants.DownLoadConstants;
import com.zalrezo.pay.util.FileUtil;
import com.kaopu.supersdk.utils.ToastUtil;

import java.io.File;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DownLoadCompleteReceiver extends BroadcastReceiver {
	private DownloadManager dManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			ToastUtil.showToast("下载完成了....", context);
			Cursor cursor = null;
			SharedPreferences preferences = context.getSharedPreferences(
					"DownLoadSp", Context.MODE_PRIVATE);
			// The id saved when the download was queued is stored as a string, and a missing entry
			// reads as 0.
			long downId = Long.valueOf(preferences.getString("DownLoadId", "0"));
			long id = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			String filename = null;
			// Broadcasts for other downloads skip the install step but still reach the flag reset
			// at the end.
			if (downId == id) {
				DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);// 按下载id过滤
				dManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				cursor = dManager.query(query);// 获取下载表格
				// If no row matches, filename stays null and the error branch below runs.
				if (cursor.moveToFirst()) {

					filename = cursor.getString(cursor.
							getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				}
				Intent apk = new Intent(Intent.ACTION_VIEW);
				apk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (filename == null) {
					ToastUtil.showToast("下载错误请,重试!", context);
					if(cursor != null)
					cursor.close();
					// The flag is reset here because the return on the next line skips the reset
					// at the end of the method.
					DownLoadConstants.isPrepareDownLoad = false;
					return;
				}
				String finalPath;
				// A content URI is turned into a file path when FileUtil can resolve one;
				// otherwise the original URI is passed on unchanged.
				if (filename.startsWith("content:")) {
					finalPath = FileUtil.getFilePathFromUri(context,
							Uri.parse(filename));
					apk.setDataAndType(finalPath == null ? Uri.parse(filename) : Uri.fromFile(new File(finalPath)),
							"application/vnd.android.package-archive");
				} else {
					apk.setDataAndType(Uri.parse(filename),
							"application/vnd.android.package-archive");
				}
				context.startActivity(apk);
				if(cursor != null)
					cursor.close();
			}
		}
		// The download has ended, so DownLoadUtil may start the next one.
		DownLoadConstants.isPrepareDownLoad = false;
	}

}
