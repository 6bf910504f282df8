/*
 * Fills a grid with purchase types, each cell showing a type name and an image loaded from the
 * type's image field. getCount shows at most five cells, and each cell reuses a view holder kept
 * in the view's tag.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Vip对接的直接购买规格适配器
 */

public final class VipTypeGridAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * May be null, in which case getCount reports no cells.
     */
    private List<VipPTypeListResult> vipTypes;

    public VipTypeGridAdapter(Context mContext, List<VipPTypeListResult> vipTypes) {
        this.mContext = mContext;
        this.vipTypes = vipTypes;
    }

    /**
     * Caps the cell count at five; for example 8 types give 5 cells, 3 give 3 and a null list
     * gives 0, so types past index 4 are never shown.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (vipTypes != null) {
            if (vipTypes.size() > 5) {
                size = 5;
            } else {
                size = vipTypes.size();
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return vipTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the cell layout by name only when no recycled view is given, and otherwise reads
     * the holder back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipTypeViewHolder holder = null;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_gridview_item_layout");
            holder = new VipTypeViewHolder();
            holder.titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "text_item");
            holder.imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "image_item");
            convertView.setTag(holder);
        } else {
            holder = (VipTypeViewHolder) convertView.getTag();
        }
        holder.titleText.setText(vipTypes.get(position).getPTypeName());

        // The image is fetched with the shared list display options into the cell's ImageView.
        ImageLoader.getInstance().displayImage(vipTypes.get(position).getPTypeImg(), holder.imageView, ImageLoaderOptions.getListOptions(mContext));
        return convertView;
    }

    /**
     * Caches the cell's image and title views so reused cells skip the by-name lookups.
     */
    final class VipTypeViewHolder {
        public ImageView imageView;
        public TextView titleText;
    }

}
