/*
 * Shows a full-screen overlay, loaded by name through ReflectResource, as a WindowManager window,
 * and removes it when its image is tapped or removeGuide is called. The overlay appears only if
 * setFirst(true) was called before initGuide. Tapping clears that flag, so the next initGuide does
 * nothing. The window is added from a Handler on the main looper.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public class GuideUtil {
	private static GuideUtil instance = null;
	private Context context;
	private boolean isFirst = false;
	private WindowManager windowManager;
	private View view;
	private ImageView imgView;

	private GuideUtil() {

	}
	
	/**
	 * Creates the single instance under the class lock on first use.
	 */
	public static GuideUtil getInstance() {
		synchronized (GuideUtil.class) {
			if(instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 adds the overlay at the top-left corner, sized to the full screen, as a
			// TYPE_PHONE window in RGBA_8888 format.
			switch (msg.what) {
			case 1:
				WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
				winParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				winParams.format = PixelFormat.RGBA_8888;
				winParams.gravity = Gravity.LEFT | Gravity.TOP;
				winParams.width = ScreenUtils.getScreenWidth(context);
				winParams.height = ScreenUtils.getScreenHeight(context);

				windowManager.addView(view, winParams);
				break;

			default:
				break;
			}
		};
	};

	public void initGuide(Context context) {
		// Returns without doing anything unless setFirst(true) was called first.
		if(isFirst == false) {
			return;
		}
		this.context = context;
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		view = ReflectResource.getInstance(context).getLayoutView("pay_reg_success_account_mask");
		imgView = (ImageView) ReflectResource.getInstance(context).getWidgetView(view, "imageView_mask");

		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The context, windowManager and view fields are set above, before this message is posted,
		// because the handler reads them when it adds the window.
		handler.sendEmptyMessage(1);

		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing the window and clearing isFirst means that a later initGuide shows
				// nothing.
				windowManager.removeView(view);
				isFirst = false;
			}
		});
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public void removeGuide() {
		// Removes the view only while it is attached, so calling this after a tap, or before the
		// handler has added the view, does nothing.
		if(windowManager != null && view !=null && view.getParent() !=null) {
			windowManager.removeView(view);
		}
		
	}
}
