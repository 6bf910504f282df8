/*
 * Shows GiftInfo entries as list rows with name, expiry date and image, and opens a gift details
 * dialog when a row's content area is clicked. Rows are inflated and their widgets looked up by
 * name only when no recycled view is offered; recycled rows get their GiftHolder back from the
 * view tag. setGifts swaps in a new list and asks the attached view to redraw.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class GiftAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GiftInfo> gifts;

    public GiftAdapter(ArrayList<GiftInfo> gifts, Context context) {
        this.gifts = gifts;
        this.mContext = context;
    }

    public final void setGifts(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
        // notifyDataSetChanged makes the list call getCount and getView again against the new
        // list.
        this.notifyDataSetChanged();;
    }

    @Override
    public final int getCount() {

        return gifts.size();
    }

    @Override
    public final Object getItem(int position) {

        return gifts.get(position);
    }

    @Override
    public final long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        if (null == convertView) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_gifts_packages_item_layout");
            holder = new GiftHolder();
            holder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_bag_get_tv");
            holder.image = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_bag_img_iv");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_bag_time_tv");
            holder.content = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_content_ly");
            convertView.setTag(holder);
        }
        else {
            holder = (GiftHolder) convertView.getTag();
        }
        final GiftInfo gift = gifts.get(position);
        // A null entry leaves the row's name, expiry and image as they were set for whatever
        // position the view last showed.
        if (null != gift) {
            holder.title.setText(gift.getGiftName());
            holder.time.setText("有效期至:" + gift.getEndTime());
            ImageLoader.getInstance().displayImage(gift.getImageStr(), holder.image,
                    ImageLoaderOptions.getListOptions(mContext));
        }
        // A new listener is set on every bind so a click uses this position's gift, not the one
        // the recycled view showed before; false is passed to the dialog unchanged.
        holder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                DialogManager.getInstance().showGetGiftDetailsDialog(mContext, gift, false);
            }
        });
        return convertView;
    }

    final class GiftHolder {

        public TextView  title, time;
        public ImageView image;
        public LinearLayout content;
    }

}
