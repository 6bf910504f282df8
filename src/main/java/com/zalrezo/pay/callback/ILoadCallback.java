/*
 * Declares a contract for a screen with loading, empty, failed and content states, with a start
 * hook and a view getter for each state.
 */
package com.zalrezo.pay.callback;

import android.view.View;

public interface ILoadCallback {
	
	/**
	 * Four message ids, numbered 0 to 3, one for each load stage; as interface fields they are
	 * implicitly public, static and final.
	 */
	static final int MESSAGE_ID_COMMON_LOADDATA_START = 0;
	static final int MESSAGE_ID_COMMON_LOADDATA_EMPTY = 1;
	static final int MESSAGE_ID_COMMON_LOADDATA_FAILED= 2;
	static final int MESSAGE_ID_COMMON_LOADDATA_FINISH = 3;
	
	void onLoadStart();
	void onLoadEmpty();
	void onLoadFailed();
	void onLoadSuccess();
	
	void initStateViews();
	
	View getLoadingView();
	View getLoadFailedView();
	View getEmptyView();
	View getContentView();
}
