/*
 * Owns the single floating logo view, added to the window manager as a phone-type overlay. show
 * creates the logo on first use, attaches it with the left, vertically centred layout, records it
 * for later removal and applies any logo parameters buffered by setLogoParamInfo. clear detaches
 * every tracked view, removes the guide and drops the logo, so the next show builds a new one. A
 * static flag, set by show or enableShow, lets showIfNeeded redisplay the logo only once a login
 * result exists, and an asset flag can block showing altogether.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zalrezo.pay.base.DraggableFloatView;
import com.zalrezo.pay.logo.LogoFloatView;
import com.zalrezo.pay.model.response.LogoParamInfo;
import com.zalrezo.pay.util.GuideUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 全局的浮动窗口管理的类
 */
public final class FloatWindowManager {

	/**
	 * Every view added to the window manager; clear walks this list to detach them, so any view
	 * attached must also be added here.
	 */
	private List<DraggableFloatView> views = new ArrayList<DraggableFloatView>();

	private static FloatWindowManager instance = null;
	private LogoParamInfo logoParamInfo = null;

	public static FloatWindowManager getInstance() {
		if (null == instance) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	private FloatWindowManager() {
		// A wrap-content overlay that does not take focus, so key input keeps going to the window
		// beneath it.
		normalParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_PHONE
						, LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		normalParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		hideParams = new WindowManager.LayoutParams();
		hideParams.type = LayoutParams.TYPE_PHONE;
		hideParams.format = PixelFormat.RGBA_8888;

		hideParams.width = LayoutParams.WRAP_CONTENT;
		hideParams.height = LayoutParams.WRAP_CONTENT;
		hideParams.gravity = Gravity.TOP | Gravity.RIGHT;
		hideParams.x = 60;
		hideParams.y = 60;
	}

	private LogoFloatView floatView;

	public LogoFloatView getFloatView() {
		return floatView;
	}

	private WindowManager.LayoutParams normalParams;

	private WindowManager.LayoutParams hideParams;

	/**
	 * Static, so a show request outlives clear(); -1 means show was never requested, FLAG_SHOW
	 * means showIfNeeded will redisplay the logo.
	 */
	private static int state = -1;
	private WindowManager windowManager;

	/**
	 * 清除所有的浮动窗口
	 */
	public void clear() {

		for (DraggableFloatView view : views) {
			if (null != view) {
				// Only views that are still attached are removed, since the window manager throws
				// for a view it does not hold.
				if (null != view.getParent()) {
					windowManager.removeView(view);
				}
			}
		}

		GuideUtil.getInstance().removeGuide();

		views.clear();
		// Dropping the reference makes the next show create a fresh LogoFloatView and fetch the
		// window manager again.
		floatView=null;
	}

	/**
	 * 如果需要就显示
	 */
	public void showIfNeeded(Context context) {
		// Nothing is shown before a login result exists, even if a show was requested earlier.
		if (UserUtil.getLoginResult() != null) {
			switch (state) {
			case FLAG_SHOW:
				show(context);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置LOGO参数信息
	 */
	public void setLogoParamInfo(LogoParamInfo paramInfo) {
		// Before the logo exists the parameters are held for the next show; a second call before
		// then replaces the first.
		if (floatView != null) {
			floatView.showParam(paramInfo);
		} else {
			logoParamInfo = paramInfo;
		}
	}

	/**
	 * 显示浮动按钮
	 */
	public void show(Context context) {
		// A true IsHideFloat value stops the logo from ever being created or attached.
		if (isFloatHidden(context))
			return;
		if (floatView == null) {
			// 创建logo
			floatView = new LogoFloatView(context);
			// The window manager is fetched once, with the logo, and kept for clear().
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
		// The parent check keeps a repeated show from adding the same view twice, which the window
		// manager would reject, and from listing it twice in views.
		if (floatView.getParent() == null) {
			floatView.setLayoutParams(normalParams);
			windowManager.addView(floatView, normalParams);
			views.add(floatView);
			floatView.startDelayedInit();
		}

		state = FLAG_SHOW;
		floatView.showParam(logoParamInfo);
		// Buffered parameters are used once; a later show passes null to showParam.
		logoParamInfo = null;
	}

	/**
	 * Reads IsHideFloat from the KPSet.ini asset. A missing file or a missing key (get returns
	 * null, so toString throws) ends in the catch and gives false; any value other than "true",
	 * ignoring case, also gives false.
	 */
	private static boolean isFloatHidden(Context ctx) {
		boolean result = false;
		InputStream in = null;
		try {
			Properties lolProps = new Properties();
			in = (ctx.getResources().getAssets()).open("KPSet.ini");
			lolProps.load(in);

			result = Boolean.parseBoolean(lolProps.get("IsHideFloat")
					.toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(e.getMessage());
				}
			}
		}
		return result;
	}

	private static final int FLAG_SHOW = 1;

	/**
	 * The argument is not read; any call sets the flag to FLAG_SHOW.
	 */
	public static void enableShow(int showFlag) {
		state = FLAG_SHOW;
	}

	/**
	 * 返回是否处于显示状态
	 */
	public boolean isShowing() {
		// True once a logo has been created, even if it is not attached at the moment; false again
		// after clear.
		if (floatView != null) {
			return true;
		}
		return false;
	}
}
