/*
 * Shows an exit confirmation that may swap its text for an advert carousel loaded by
 * ExitAdvertTask. onCreateView starts the advert load; if the callback brings any image URLs, it
 * hides the exit text and fills the carousel, and tapping an item opens the matching web URL in an
 * advert dialog and closes this one. The exit button dismisses the dialog, calls
 * KaopuMainPay.release and then reports success to the ExitCallBack; cancel, close and back only
 * dismiss. Instances come only from show2.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.callback.ExitCallBack;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.task.ExitAdvertTask;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.widget.carousel.CarouselView;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.List;

/**
 * 
 * 注释：退出游戏弹窗,实现广告配置功能
 *
 */
@SuppressLint("ValidFragment")
public final class QuickExitDialog extends BaseBlurDialog implements DialogInterface.OnKeyListener {

	private View contentView;
	/**
	 * May be null; only the exit button reads it, after release has already run.
	 */
	public ExitCallBack exitCallback;
	CarouselView cvList;
	View exitText;

	@SuppressLint("ValidFragment")
	private QuickExitDialog(Context context, ExitCallBack exitCallBack) {
		super(context);
		QuickExitDialog.this.exitCallback = exitCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("kp_game_quick");
		cvList = (CarouselView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "cv_list");
		exitText= ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tv_exit");
		ExitAdvertTask exitAdvertTask = new ExitAdvertTask(mContext);
		exitAdvertTask.setListener(new ExitAdvertTask.ExitAdvertCallback() {

			@Override
			public void onResult(final List<String> imageUrls, final List<String> webUrls) {
				CLog.d("advert", imageUrls + ";" + webUrls);
				// A null or empty image list leaves the plain exit text showing; the carousel
				// becomes visible only when there is at least one image.
				if (imageUrls==null||imageUrls.size() == 0) {
					return;
				}
				exitText.setVisibility(View.GONE);
				cvList.setVisibility(View.VISIBLE);
				cvList.setData(imageUrls);
				cvList.setOnItemClickListener(new CarouselView.OnItemClickListener() {
					
					@Override
					public void onItemClick(int index) {
						// The carousel index is used directly on webUrls, so the two lists are
						// paired by position: tapping image 0 opens webUrls.get(0).
						DialogManager.getInstance().showAdvertWebDialog(mContext, webUrls.get(index), "");
						QuickExitDialog.this.dismiss();
						
					}
				});
			}
		});
		// The load starts only after the listener is set, so no result can arrive without a
		// handler.
		exitAdvertTask.loadExitAdverts();

		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void initListener() {
		super.initListener();
		this.getDialog().setOnKeyListener(this);
		View.OnClickListener UnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickExitDialog.this.dismiss();
			}
		};
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_cancel")
				.setOnClickListener(UnClick);
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_close")
				.setOnClickListener(UnClick);
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_exit")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QuickExitDialog.this.dismiss();
						// Release runs before the callback, so the callback sees the dialog
						// already dismissed and KaopuMainPay already released.
						KaopuMainPay.release();
						if (exitCallback != null) {
							exitCallback.onExitSueecss();
						}
					}
				});
	}

	@Override
	public void removeListener() {
		super.removeListener();
	}

	public static void show2(Context context,
			ExitCallBack exitCallBack) {
		QuickExitDialog exitDialog = new QuickExitDialog(context, exitCallBack);
		exitDialog.customShow();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The action is not checked, so both the down and the up event of back dismiss; returning
		// false leaves the event unconsumed.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			QuickExitDialog.this.dismiss();
			break;
		}
		}
		return false;
	}
}
