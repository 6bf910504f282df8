/*
 * Lays out every item of a ListAdapter in one horizontal row inside a scroll view. A data set
 * observer rebuilds the row whenever the adapter reports a change. scrollTo(int) records a
 * position, and onLayout turns it into a scroll once that item exists.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排开，可横向滚动
 */
public class HorizontialListView extends HorizontalScrollView {

	private final LinearLayout container;
	private ListAdapter adapter;
	/**
	 * Item to scroll to at the next layout, or -1 when none is pending.
	 */
	private int pendingPosition = -1;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering keeps the old adapter's changes from rebuilding this row.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillItems();
	}

	/**
	 * 滚动到第 position 项；项还没有排好时，排好后再滚动
	 */
	public void scrollTo(int position) {
		pendingPosition = position;
		requestLayout();
	}

	private void fillItems() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every view is made anew with no view passed for reuse, so each change costs one
			// getView call per item.
			container.addView(adapter.getView(i, null, container));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A position past the current items stays pending until a layout has that many children.
		// With items 100 px wide, position 2 scrolls to x 200.
		if (pendingPosition >= 0 && pendingPosition < container.getChildCount()) {
			scrollTo(container.getChildAt(pendingPosition).getLeft(), 0);
			pendingPosition = -1;
		}
	}
}
