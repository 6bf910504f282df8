/*
 * Holds a typed item list for list adapters and derives the count, item lookup and position-based
 * ids from it. Subclasses read and assign the protected items field directly, while setItems
 * replaces it and notifies observers.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带列表功能的适配器Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> items = new ArrayList<T>();
	
	public BaseListAdapter(Context aContext) {
		mContext = aContext;
	}
	
	public BaseListAdapter(Context aContext, List<T> aItems) {
		mContext = aContext;
		items = aItems;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public final List<T> getItems() {
		return items;
	}
	
	public void setItems(List<T> aItems) {
		// A null list is replaced by an empty one, so getCount keeps working after this call.
		if (aItems == null) {
			aItems = new ArrayList<T>();
		}
		items = aItems;

		notifyDataSetChanged();
	}

}
