/*
 * Binds each PrivilegeResult in the inherited list into a row inflated by layout name, with the
 * image loaded from the record's image field and three text fields set from its name, description
 * and title. Rows are recycled through a view holder kept in the view's tag.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class PrivilegeAdapter extends BaseListAdapter<PrivilegeResult> {

    public PrivilegeAdapter(Context context, List<PrivilegeResult> list) {
        // Passes the list to the base adapter, which supplies the items field read in getView.
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PrivilegeViewHolder holder = null;
        if (convertView == null) {
            // The row layout and its widgets are looked up by name through ReflectResource, so
            // renamed layout or widget resources break this binding.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_viplist_item_layout");

            holder = new PrivilegeViewHolder();
            holder.privilegeImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_iv");
            holder.titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_title_tv");
            holder.levelText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_vip_level_tv");
            holder.contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_vip_conten_tv");
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }
        PrivilegeResult privilegeResult = items.get(position);
        // The image is fetched with the shared list display options, and the ImageLoader call is
        // handed the recycled ImageView each time it binds.
        ImageLoader.getInstance().displayImage(privilegeResult.getPImg(), holder.privilegeImage, ImageLoaderOptions.getListOptions(mContext));
        holder.titleText.setText(privilegeResult.getPName());
        holder.contentText.setText(privilegeResult.getPDesc());
        // The level view shows the record's title, while the title view above shows its name.
        holder.levelText.setText(privilegeResult.getTitle());
        return convertView;
    }

    /**
     * Caches the row's image and text views so reused rows skip the by-name lookups.
     */
    final class PrivilegeViewHolder {
        // 特权
        ImageView privilegeImage;
        TextView titleText;
        TextView levelText;
        TextView contentText;
    }

}
