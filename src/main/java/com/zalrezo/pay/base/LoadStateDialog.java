/*
 * A full-screen, transparent, non-cancellable AlertDialog that switches between four state views:
 * loading, failed, empty and content. The load callbacks post messages to a Handler, which shows
 * exactly one view per state. The view set is created lazily on the first message. The content
 * view comes from the subclass, and the other three are built around it by
 * AccountHistoryAdapter.AccountStorage. show() sizes the window to the screen minus a 16 dp margin
 * on each side and below the host Activity's status bar.
 */
package com.zalrezo.pay.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.zalrezo.pay.adapter.AccountHistoryAdapter;
import com.zalrezo.pay.callback.ILoadCallback;
import com.kaopu.supersdk.utils.ScreenUtils;

@SuppressLint("NewApi")
public abstract class LoadStateDialog extends AlertDialog implements ILoadCallback {

	public Context mContext;

	public LoadStateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mContext = context;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setRootAnimation() {
		final View view = getWindow().getDecorView();
		// OnPreDrawListener is used instead of LayoutListener because
		// View#getWidth/#getHeight can return 0 before View has been laid out,
		// but they always be valid (>0) in OnPreDrawListener on every
		// lifecycle just before View is drawn
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
				getWindow().getDecorView().setX(getWindow().getDecorView().getWidth());
				getWindow().getDecorView().setPivotY(getWindow().getDecorView().getY());
				getWindow().getDecorView().setAlpha(0f);

				getWindow().getDecorView().animate().translationX(0).setDuration(300).alpha(1f).setInterpolator(new AccelerateInterpolator()).start();
				return true;
			}
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * The four state views are resolved once. Later messages reuse them.
	 */
	private boolean isInit = false;

	@Override
	public void initStateViews() {
		if (isInit)
			return;
		// The content view must be assigned first, because the other three getters return null
		// until it is set. If a getter returns null, the first load message throws on
		// setVisibility.
		this.mContentView = getContentView();
		this.mLoadingView = getLoadingView();
		this.mLoadFailedView = getLoadFailedView();
		this.mEmptyView = getEmptyView();
		isInit = true;
	}

	public View mContentView;
	public View mLoadingView;
	public View mLoadFailedView;
	public View mEmptyView;

	/**
	 * Created with no Looper, so it binds to the creating thread's looper. Callbacks from any
	 * thread therefore change view visibility on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ID_COMMON_LOADDATA_START:/* 加载数据中 */
				initStateViews();
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				break;
			case MESSAGE_ID_COMMON_LOADDATA_FAILED:/* 加载失败 */
				initStateViews();
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.VISIBLE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				break;
			case MESSAGE_ID_COMMON_LOADDATA_EMPTY:/* 加载成功，空数据 */
				initStateViews();
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				break;
			case MESSAGE_ID_COMMON_LOADDATA_FINISH:/* 加载成功，有数据 */
				initStateViews();
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onLoadStart() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_START);
	}

	@Override
	public void onLoadFailed() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_FAILED);
	}

	@Override
	public void onLoadEmpty() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_EMPTY);
	}

	@Override
	public void onLoadSuccess() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_FINISH);
	}

	public void onLoadNoEmpty() {
		// Runs directly on the caller's thread, not through the handler, and does nothing before
		// the views exist.
		if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getLoadingView() {
		if (mContentView == null)
			return null;
		return AccountHistoryAdapter.AccountStorage.createLoadingView(this.getContext(), mContentView);
	}

	@Override
	public View getLoadFailedView() {
		if (mContentView == null)
			return null;
		// The click listener is empty, so tapping the failed view does nothing. The same holds for
		// the empty view below.
		return AccountHistoryAdapter.AccountStorage.createLoadFailedView(this.getContext(), mContentView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public View getEmptyView() {
		if (mContentView == null)
			return null;
		return AccountHistoryAdapter.AccountStorage.createNoDataView(this.getContext(), mContentView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void show() {
		super.show();
		Display wmDisplay = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wpLayoutParams = getWindow().getAttributes();
		// Screen width minus 16 dp on each side. For example, 1080 px at density 3 gives 1080 -
		// 2*48 = 984.
		wpLayoutParams.width = wmDisplay.getWidth() - ScreenUtils.dip2px(mContext, 16) * 2;
		Rect frame = new Rect();
		// mContext must resolve to an Activity; otherwise act is null and the next line throws.
		Activity act = scanForActivity(mContext);
		Window win = act.getWindow();
		win.getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the Activity's visible frame is used as the status bar height.
		int statusBarHeight = frame.top;
		// For example, a 1920 px screen with a 72 px status bar at density 3 gives a height of
		// 1920 - 72 - 96 = 1752.
		wpLayoutParams.height = wmDisplay.getHeight() - statusBarHeight - ScreenUtils.dip2px(mContext, 16) * 2;

		// No dimming behind this dialog, unlike the other dialog bases.
		wpLayoutParams.dimAmount = 0.0f;
		getWindow().setAttributes(wpLayoutParams);
		// Clearing these flags lets the dialog take focus, so the soft keyboard can open.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private Activity scanForActivity(Context c) {
		while (c != null) {
			if (c instanceof Activity) {
				return (Activity) c;
			} else if (c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			} else {
				return null;
			}
		}
		return null;
	}
}
