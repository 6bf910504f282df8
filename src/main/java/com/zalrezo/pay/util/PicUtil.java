/*
 * Bitmap helpers. getbitmap loads from an http or https URL with 10-second connect and read
 * timeouts, or else from a local path, and returns null on a download failure. getImageDrawable
 * wraps a decoded local file. zoomBitmap proportionally shrinks a bitmap that exceeds the given
 * box.
 */
package com.zalrezo.pay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：按地址取图、缩放
 */
public class PicUtil {

	/**
	 * 取图片：http(s) 地址从网络下载，其他按本地文件路径读取；失败返回 null
	 */
	public static Bitmap getbitmap(String path) {
		if (path == null) {
			return null;
		}
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			return BitmapFactory.decodeFile(path);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// The inner finally closes the stream and the outer one disconnects, whether
				// decoding succeeds or throws.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.e("图片下载失败:" + path);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把本地图片文件读成 Drawable，读不到返回 null
	 */
	public static Drawable getImageDrawable(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 把超过 width x height 的图片等比缩小到这个范围内，不超过的原样返回
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= width && h <= height) {
			return bitmap;
		}
		// The smaller ratio makes both sides fit. A 400x200 image into a 200x200 box gives
		// min(0.5, 1.0) = 0.5, so the result is 200x100.
		float scale = Math.min((float) width / w, (float) height / h);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
