/*
 * A centred text view that is its own click listener and routes each click by its state. After
 * setEmpty, clicks go to the listener from setClickListener; after setErrText or setErrEmpty, they
 * go to the refresh listener.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表的空数据 / 加载失败提示。失败或空提示时点击重新刷新；无数据时点击交给 setClickListener 的监听。
 */
public class RefreshTextView extends TextView implements View.OnClickListener {

	private static final int STATE_ERROR = 0;
	private static final int STATE_EMPTY = 1;

	/**
	 * Starts as error, so clicks before any setter ask for a refresh.
	 */
	private int state = STATE_ERROR;

	private RefreshListView.OnRefreshListener refreshListener;

	private View.OnClickListener clickListener;

	public RefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		// The view listens to itself; calling setOnClickListener from outside would bypass this
		// routing, so other handlers go through setClickListener.
		setOnClickListener(this);
	}

	public void setRefreshListener(RefreshListView.OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/** 加载失败，点击重试 */
	public void setErrText() {
		state = STATE_ERROR;
		setText("加载失败，点击重试");
	}

	/** 加载成功但没有数据，显示给定的提示，点击重新刷新 */
	public void setErrEmpty(String text) {
		// Uses the error state, so the custom text still refreshes on click.
		state = STATE_ERROR;
		setText(text);
	}

	/** 没有数据，点击交给 setClickListener 的监听 */
	public void setEmpty() {
		state = STATE_EMPTY;
		setText("暂无数据，点击查看如何获取");
	}

	@Override
	public void onClick(View v) {
		if (state == STATE_EMPTY) {
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		} else if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
