/*
 * Static file helpers with no shared state. They turn a Uri into a filesystem path, format byte
 * counts, build cache and daily log paths on storage, read a channel string from the installed
 * APK, and copy or unzip bundled assets. getChannelByDataApk gets the APK path from
 * getSourceApkPath, and assetFile2sd cleans up through closeQuietly.
 */
package com.zalrezo.pay.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.pay.constants.PayConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtil {
	/**
	 * 根据包含本地文件路径的uri字符串获取真实文件路径
	 * 
	 * @param ctx
	 * @param uri
	 * @return
	 */
	public static String getFilePathFromUri(Context ctx, Uri uri) {
		String rtPath=null;
		
		if("content".equals(uri.getScheme())){
	        String[] projction = { MediaStore.Images.Media.DATA };   
	        Cursor cursor = ctx.getContentResolver().query(uri, projction, null, null, null);   
	        if (cursor != null) {
	        	try {
	        		if (cursor.moveToFirst()) {
	        			rtPath=cursor.getString(cursor.getColumnIndex(projction[0]));
	        		}
	        	} finally {
	        		cursor.close();
	        	}
	        }
		}
		else if("file".equals(uri.getScheme())){
			rtPath=new File(uri.getPath()).getAbsolutePath();
		}
		
		return rtPath;
	}
	/**
	 * 获取指定文件大小
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private static long getFileSize(File f) throws Exception {
		long size = 0;
		// The size is taken from available() on a newly opened stream. A missing file is created
		// empty and 0 is returned.
		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			size = fis.available();
		} else {
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String getFormetFileSize(long fileS) {
		// The thresholds 1024, 1048576 and 1073741824 choose B, K, MB or G. The "#.00" pattern
		// keeps two decimals, so 1536 becomes 1536/1024 = 1.5, shown as "1.50K", and 512 becomes
		// "512.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	// 根据URL得到输出的文件路径
	public static File getCacheFile(String url) {
		File file = null;
		try {
			// The result is null when external storage is not mounted or when getCanonicalPath
			// throws, so callers must check for null.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + "ImageFileCache");
				String filename = getFileName(url);
				if (!file.exists())
					file.mkdirs(); // 创建文件夹 ImageFileCache
				file = new File(file, filename);
			}
		} catch (IOException e) {
		}
		return file;
	}
	
	//根据URL得到文件名
	public static String getFileName(String url) {
		// The name is everything after the last "/". A url without "/" comes back whole, because
		// lastIndexOf returns -1 and substring(0) keeps the full string.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		return filename;
	}
	
	/**
	 * 输出log错误信息
	 * 
	 * @param message
	 */
	public static void writeCharToLogFile(String tag, String message) {
		// Each line is the tag, the current time and the message, joined by "||||||". Lines are
		// appended to a file inside a folder named by the current date, so each day gets its own
		// log. Every exception is swallowed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdd = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String date = sdd.format(new Date());
		try {

			StringBuilder stringBuffer = new StringBuilder();
			stringBuffer.append(tag);
			stringBuffer.append("||||||");
			stringBuffer.append(time);
			stringBuffer.append("||||||");
			stringBuffer.append(message);
			stringBuffer.append("\n");
			message = stringBuffer.toString();
			String filePath = "";
			try {
				// SDCard存在
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					filePath = Environment.getExternalStorageDirectory().toString() + File.separator
							+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH + PayConstants.PackageName+ "/" + date + "/KaopuLog.txt";
				} else {
					filePath = Environment.getDownloadCacheDirectory().toString() + File.separator
							+ PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH  + PayConstants.PackageName + "/" + date + "/KaopuLog.txt";
				}

				File file = new File(filePath);
				if (!file.exists()) {
					File dir = new File(file.getParent());
					dir.mkdirs();
					file.createNewFile();
				}
				// Append mode keeps the earlier lines of the same day's file.
				FileOutputStream fileOutputStream = new FileOutputStream(file, true);
				fileOutputStream.write(message.getBytes());
				fileOutputStream.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获得原始包路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getSourceApkPath(Context context) {
		// Returns null when the package name is empty or the package manager cannot find the
		// package.
		if (TextUtils.isEmpty(context.getPackageName())) {
			return null;
		}
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return appInfo.sourceDir;
	}

	@SuppressWarnings("resource")
	public static String getChannelByDataApk(Context context) {
		String channel = null;
		String path = getSourceApkPath(context);
		if (TextUtils.isEmpty(path)) {
			return channel;
		}
		try {
			FileInputStream fis = new FileInputStream(path);
			// Reads the last 50 bytes of the APK as text and returns what follows the final "=".
			// For example, a tail ending in "=abc" yields "abc". A tail without "=" is returned as
			// all 50 characters.
			byte[] buffer = new byte[50];
			fis.skip(fis.available() - 50);
			fis.read(buffer);
			fis.close();
			channel = new String(buffer);
			return channel.split("=")[channel.split("=").length - 1];
		} catch (Exception e) {
		}
		// This is reached only when an exception occurred, which leaves channel null.
		return channel;
	}

	/**
	 * 功能：获取文件名以及路径
	 * 
	 * @param contex
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(Context contex, Uri uri) {
		// A null scheme and the "file" scheme both use the Uri path. A "content" Uri reads the
		// DATA column only when that column exists (index > -1). Other schemes return null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = contex.getContentResolver()
					.query(uri, new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1)
						data = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Reads the "ChannelKey" property from the META-INF/Channel.ini entry inside the installed
	 * APK. Every exception is caught, so a missing entry, a missing key or a read error all yield
	 * null.
	 */
	public static String getChannelByMetaInfo(Context context) {
		if (context == null) {
			return null;
		}
		ApplicationInfo appInfo = context.getApplicationInfo();
		String sourceDir = appInfo.sourceDir;
		String channelName = "META-INF/Channel.ini";
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(sourceDir);
			InputStream fis = zipFile.getInputStream(zipFile.getEntry(channelName));
			Properties properties = new Properties();
			properties.load(fis);
			String channel = properties.get("ChannelKey").toString();
			return channel;
		} catch (Exception e) {
			return null;
		} finally {
			// The zip file is closed in finally whether the lookup succeeded or not.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException ignore) {
				}
			}
		}

	}
	
	/**
	 * Creates the destination's parent folders, then copies the asset in 1 KB chunks. Errors are
	 * ignored, so the caller cannot tell whether the copy succeeded. The finally block closes both
	 * streams again quietly.
	 */
	public static void assetFile2sd(Context context, String assetFileName,
			String destPath) {
		OutputStream myOutput = null;
		InputStream myInput = null;
		try {
			File dirFile = new File(new File(destPath).getParent());
			dirFile.mkdirs();
			myOutput = new FileOutputStream(destPath);

			myInput = context.getAssets().open(assetFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
		} catch (Exception ignore) {

		} finally {
			closeQuietly(myInput);
			closeQuietly(myOutput);
		}
	}

	
	
	/**
	 * Extracts every entry of an asset zip under strPath. When isCover is false, files and folders
	 * that already exist are left untouched. IOExceptions from opening the asset or writing files
	 * reach the caller.
	 */
	public static void unZip(Context context, final String assetFileName,final String strPath, boolean isCover) throws IOException {
		File file = null;
		InputStream inZip = null;
		String szName = "";
		file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		inZip = context.getAssets().open(assetFileName);
		ZipInputStream zipInputStream = new ZipInputStream(inZip);
		try {
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// A single 1 MB buffer is reused for every entry.
		int BUFFER = 1024 * 1024;
		byte[] b = new byte[BUFFER];
		int length = 0;
		while (zipEntry != null) {
			szName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				file = new File(strPath + File.separator + szName);
				if (isCover || !file.exists()) {
					file.mkdirs();
				}
			} else {
				file = new File(strPath + File.separator + szName);
				if (isCover || !file.exists()) {
					file.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(file);
					try {
						// On a ZipInputStream, read returns data only for the current entry and
						// ends at that entry's end, so each output file gets exactly one entry.
						while ((length = zipInputStream.read(b)) > 0) {
							outputStream.write(b, 0, length);
						}
					} finally {
						outputStream.close();
					}
				}
			}

			zipEntry = zipInputStream.getNextEntry();
		}
		} finally {
			zipInputStream.close();
		}
	}

	/**
	 * Accepts null and swallows an IOException thrown by close.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignore) {
			}
		}
	}
}
