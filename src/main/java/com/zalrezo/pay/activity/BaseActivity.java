/*
 * Gives every SDK activity a window without a title, optionally full screen, and locks the
 * orientation to the configured screen type. Each activity registers itself in a shared activity
 * stack when created, keyed by its simple class name, and removes that same key when destroyed.
 */
package com.zalrezo.pay.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.model.ScreenType;

public class BaseActivity extends Activity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before a subclass calls setContentView, which is why
        // subclasses call super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		//判断是否是全屏模式
	    if (PayConstants.FULL_SCREEN) {
			//全屏显示
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		
		
		//sdk设置横竖屏显示
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏显示
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//纵屏显示
		}
		// Registration and removal both use the simple class name, so the two calls must stay
		// paired on the same key.
		ActivityStack.getInstance().addActivity(getClass().getSimpleName(), this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(getClass().getSimpleName());
	}

}
