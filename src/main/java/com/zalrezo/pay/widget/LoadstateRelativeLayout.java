/*
 * Base layout that switches among four views (loading, empty, failed and content) so that exactly
 * one of them is visible. Each onLoad callback posts a message code to a Handler. On the first
 * message the handler collects the four views, and on every message it sets their visibility.
 * Subclasses supply the content view through getContentView; the other three come from the default
 * getters below unless overridden.
 */
package com.zalrezo.pay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.pay.adapter.AccountHistoryAdapter;
import com.zalrezo.pay.callback.ILoadCallback;

@SuppressLint("HandlerLeak")
public abstract class LoadstateRelativeLayout extends RelativeLayout implements
		ILoadCallback {

	private View mLoadingView;

	private View mLoadFailedView;
	
	protected View mContentView;

	private View mEmptyView;

	private boolean isInit = false;
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the view; onLoad
	 * calls from any thread are applied there in posting order. Codes: 0 loading, 1 empty, 2
	 * failed, 3 content.
	 */
	private Handler mHandler = new Handler() {

		public void dispatchMessage(Message msg) {

            switch (msg.what) {
               case 0:
            	   // Collecting the views here rather than in the constructor lets a subclass
            	   // finish building its content view after super() returns.
            	   initStateViews();
     				mLoadingView.setVisibility(View.VISIBLE);
     				mLoadFailedView.setVisibility(View.GONE);
     				mContentView.setVisibility(View.GONE);
     				mEmptyView.setVisibility(View.GONE);
		               break;
              case 1:
            	  initStateViews();
     				mLoadingView.setVisibility(View.GONE);
     				mLoadFailedView.setVisibility(View.GONE);
     				mContentView.setVisibility(View.GONE);
     				mEmptyView.setVisibility(View.VISIBLE);
		               break;
              case 2:
            	  initStateViews();
     				mLoadingView.setVisibility(View.GONE);
     				mLoadFailedView.setVisibility(View.VISIBLE);
     				mContentView.setVisibility(View.GONE);
     				mEmptyView.setVisibility(View.GONE);
		               break;
              case 3:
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

	public LoadstateRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadstateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadstateRelativeLayout(Context context) {
		super(context);
	}

	@Override
    public void initStateViews() {
		// Runs at most once; the views gathered on the first call stay fixed afterwards.
		if (isInit) {
			return;
		}
		// Content must be read first, since the default getters below return null while
		// mContentView is still null.
		mContentView = getContentView();

		mLoadingView = getLoadingView();

		mLoadFailedView = getLoadFailedView();

		mEmptyView = getEmptyView();
		isInit = true;
	}

	@Override
	public void onLoadStart() {
		// Posts a message rather than changing visibility directly, so the state switch happens
		// later on the handler's thread.
		mHandler.sendEmptyMessage(0);

	}

	@Override
	public void onLoadFailed() {

		mHandler.sendEmptyMessage(2);

	}

	@Override
	public void onLoadEmpty() {

		mHandler.sendEmptyMessage(1);

	}

	@Override
	public void onLoadSuccess() {

		mHandler.sendEmptyMessage(3);

	}

	// Default state views, as in LoadStateDialog: built beside the content view, so a subclass
	// need only supply getContentView.
	@Override
	public View getLoadingView() {
		if (mContentView == null)
			return null;
		return AccountHistoryAdapter.AccountStorage.createLoadingView(getContext(), mContentView);
	}

	@Override
	public View getLoadFailedView() {
		if (mContentView == null)
			return null;
		return AccountHistoryAdapter.AccountStorage.createLoadFailedView(getContext(), mContentView, null);
	}

	@Override
	public View getEmptyView() {
		if (mContentView == null)
			return null;
		return AccountHistoryAdapter.AccountStorage.createNoDataView(getContext(), mContentView, null);
	}

	public void onLoadNoEmpty() {
		// Acts directly on the calling thread without the handler. Does nothing before the state
		// views exist or while the empty view is already hidden.
		if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}
}
