/*
 * Binds a list of ActivityInfo entries to list rows, one row per entry in list order. getView
 * inflates the row layout by resource name only when no recycled view is offered, and keeps its
 * widgets in an ActivityHolder stored as the view tag. It then fills the image, VIP badge, title,
 * remark and date range from the entry at that position. The list given to the constructor is kept
 * by reference, not copied.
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

public final class ActivityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getCount and getView call, so a null list makes getCount throw
     * NullPointerException.
     */
    private ArrayList<ActivityInfo> activities;

    public ActivityAdapter(ArrayList<ActivityInfo> activities, Context context) {
        this.activities = activities;
        this.context = context;
    }

    @Override
    public final int getCount() {

        return activities.size();
    }

    @Override
    public final Object getItem(int position) {

        return activities.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // The position doubles as the id, so an id names the same entry only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ActivityHolder holder;
        // Widgets are looked up only for a newly inflated row; recycled rows take the holder back
        // from the tag, which is why every widget below is set again on each call.
        if (null == convertView) {
            convertView = ReflectResource.getInstance(context).getLayoutView("kp_home_act_item");
            holder = new ActivityHolder();
            holder.image = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_activity_img_iv");
            holder.vipIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_is_vip_activity_iv");
            holder.title = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_activity_title_tv");
            holder.content = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_activity_content_tv");
            holder.time = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_activity_time_tv");
            ReflectResource.getInstance(context).getWidgetView(convertView,
                    "kp_activity_ly");
            convertView.setTag(holder);
        }
        else {
            holder = (ActivityHolder) convertView.getTag();
        }
        final ActivityInfo act = activities.get(position);
        // Loaded on each bind so a recycled row swaps in this entry's image instead of showing the
        // previous one.
        ImageLoader.getInstance().displayImage(act.getSDKImageStr(), holder.image,
                ImageLoaderOptions.getActOptions(context));
        // 等级中含0时不显示vip图标
        if(null==act.getVIPGrade()){
            holder.vipIcon.setVisibility(View.GONE);
        }else{
            // Grades are comma separated and matched as exact tokens: "1,0,3" hides the badge,
            // "10,2" shows it, and a null grade also hides it.
            String[] vipGrades = act.getVIPGrade().split(",");
            if (Arrays.asList(vipGrades).contains("0")) {
                holder.vipIcon.setVisibility(View.GONE);
            }
            else {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.title.setText(act.getTitle());
        holder.content.setText(act.getRemark());
        // The date range is the two formatted times joined by a tilde.
        holder.time.setText(ObjectUtil.GetTime(act.getBeginTime()) + "~" + ObjectUtil.GetTime(act.getEndTime()));
        return convertView;
    }

    /**
     * Kept in each row's tag so widget lookups happen once per inflated view rather than once per
     * bind.
     */
    final class ActivityHolder {

        public TextView  title, content, time;
        public ImageView image, vipIcon;
    }

}
