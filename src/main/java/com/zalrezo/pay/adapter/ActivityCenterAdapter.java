/*
 * Binds activity entries to rows that show an image loaded through ImageLoader, a VIP badge, a
 * title, a remark and a begin-to-end time range. The list given to the constructor is read on each
 * call, and positions double as item ids. Rows are recycled through a holder stored in the view
 * tag, so widget lookups happen only when a row is first inflated.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.ObjectUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backed by the caller's list without a copy, so changes to it take effect once the owner notifies
 * the adapter; a null list fails in getCount.
 */
public final class ActivityCenterAdapter extends BaseAdapter {
	/**
	 * 用于显示活动信息的类
	 */
	final class ActivityViewHolder {
		public ImageView activityImageView;
		public ImageView vipImageView;
		public TextView  titleView;
		public TextView  contentView;
		public TextView  timeView;
	}

	private ArrayList<ActivityInfo> activities;
	private Context mContext;

	public ActivityCenterAdapter(ArrayList<ActivityInfo> activities,
			Context mContext) {
		this.activities = activities;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder;

		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_activity_center_item_layout");
			
			holder = new ActivityViewHolder();
			holder.activityImageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_img_iv");
			holder.vipImageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_is_vip_activity_iv");
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"kp_activity_title_tv");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"kp_activity_content_tv");
			holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"kp_activity_time_tv");
			ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_ly");		
			convertView.setTag(holder);

		} else {
			holder = (ActivityViewHolder)convertView.getTag();
		}

		ActivityInfo activity = activities.get(position);
		// Called on every bind, so a recycled row's image view is pointed at this row's image with
		// the activity display options.
		ImageLoader.getInstance().displayImage(activity.getSDKImageStr(), holder.activityImageView, ImageLoaderOptions.getActOptions(mContext));
		// The badge shows only when getVIPGrade is non-null and its comma-separated values do not
		// include "0". For example, "1,2" shows it, while "0,3" and null hide it. Values are
		// compared exactly, so " 0" with a space does not count as "0".
		if (activity.getVIPGrade()==null) {
			holder.vipImageView.setVisibility(View.GONE);
		} else {
			String viplevel[] = activity.getVIPGrade().split(",");
			List<String> list = Arrays.asList(viplevel);
			String zerolevel = "0";
			if (list.contains(zerolevel)) {
				holder.vipImageView.setVisibility(View.GONE);
			} else {
				holder.vipImageView.setVisibility(View.VISIBLE);
			}
		}
		holder.titleView.setText(activity.getTitle());
		holder.contentView.setText(activity.getRemark());
		// Each end is formatted through ObjectUtil.GetTime and the two are joined with "~", giving
		// text of the form begin~end.
		holder.timeView.setText(ObjectUtil.GetTime(activity.getBeginTime()) + "~" + ObjectUtil.GetTime(activity.getEndTime()));
		return convertView;
	}
}
