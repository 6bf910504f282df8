/*
 * Fills a list with help items, each row showing an item's title and its content. Rows use a
 * holder stored in the view's tag, so the widget lookups run once per row view and recycled rows
 * only get new texts.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.model.response.UserHelpResult;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.List;

/**
 * 帮助中心列表：每项一个问题和它的解答
 */
public final class HelpAdapter extends BaseListAdapter<UserHelpResult> {

	public HelpAdapter(Context context, List<UserHelpResult> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpHolder holder;
		// A fresh row is inflated by layout name and tagged with its holder. A recycled row brings
		// its holder back from the tag.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_help_item_layout");
			holder = new HelpHolder();
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_help_title_tv");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_help_content_tv");
			convertView.setTag(holder);
		} else {
			holder = (HelpHolder) convertView.getTag();
		}
		// items comes from the base adapter. A position outside it throws.
		UserHelpResult help = items.get(position);
		holder.titleView.setText(help.getTitle());
		holder.contentView.setText(help.getContent());
		return convertView;
	}

	static final class HelpHolder {
		TextView titleView;
		TextView contentView;
	}
}
