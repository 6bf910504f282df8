/*
 * Carries out actions for the floating ball. The static handleAction turns a tip's action type
 * string into a JumpManager jump. takeScreenshot draws a view into a bitmap, writes it as a PNG,
 * and can add it to the gallery and open a preview. The Context given to the constructor is used
 * only by takeScreenshot.
 */
package com.zalrezo.pay.logo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.util.CLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 悬浮球上的动作：提示条的跳转动作，以及界面截图
 */
public final class LogoActionHandler {

	private Context mContext;

	public LogoActionHandler(Context context) {
		mContext = context;
	}

	/**
	 * 执行悬浮球提示条的动作：actiontype 为 JumpManager 的跳转类型，actiondata 为跳转数据
	 */
	public static void handleAction(Activity activity, LogoParamInfo paramInfo) {
		if (paramInfo == null || TextUtils.isEmpty(paramInfo.getActiontype())) {
			return;
		}
		try {
			// Trims before parsing, so " 3 " becomes 3; any non-numeric type is logged and dropped
			// without a jump.
			int actionType = Integer.parseInt(paramInfo.getActiontype().trim());
			// Concatenating with "" turns a null action data into the text "null".
			JumpManager.getInstance().jump(activity, true, actionType, paramInfo.getActiondata() + "");
		} catch (NumberFormatException e) {
			CLog.d("logoParam", "未知的动作类型:" + paramInfo.getActiontype());
		}
	}

	/** 截图的回调；调用方不需要结果 */
	public interface ScreenshotCallback {
	}

	/**
	 * 把 view 当前的样子存成 PNG 图片
	 * 
	 * @param saveToGallery 同时加入系统图库
	 * @param showPreview 保存后打开截图预览
	 */
	public void takeScreenshot(View view, ScreenshotCallback callback, boolean saveToGallery, boolean showPreview) {
		// A view that is not yet laid out has zero size, and the method returns without drawing or
		// saving anything.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Uses the app's external Pictures folder, falling back to internal storage when external
		// storage is unavailable.
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		// The millisecond timestamp gives each capture its own file name.
		String name = "kp_screenshot_" + System.currentTimeMillis() + ".png";
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (saveToGallery) {
				MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, name, null);
			}
		} catch (Exception e) {
			CLog.d("screenshot", "截图保存失败:" + e.getMessage());
			// A save failure returns here, so no preview opens for a file that may not exist.
			return;
		} finally {
			// Recycling runs in finally after the gallery insert, because insertImage still needs
			// the bitmap.
			bitmap.recycle();
		}
		if (showPreview) {
			DialogManager.getInstance().showScreenshotViewDialog(mContext, file.getAbsolutePath());
		}
	}
}
