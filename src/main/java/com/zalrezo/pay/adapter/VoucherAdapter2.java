/*
 * Binds VoucherInfo items to home-screen rows that show a game icon, game name, voucher title and
 * the points it needs. getView inflates the row and caches its widgets in a VoucherViewHolder
 * tagged on the view, but only when no recycled view is supplied. It then refills the widgets from
 * the item at that position. Tapping a row records a stats action and hands the item's jump info
 * to JumpManager.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.kpresponse.VoucherInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.manager.JumpManager;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class VoucherAdapter2 extends BaseAdapter {
    private List<VoucherInfo> voucherList;
    Context mContext;

    public VoucherAdapter2(List<VoucherInfo> list, Context context) {
        voucherList = list;
        mContext = context;
    }

    @Override
    public final int getCount() {
        return voucherList.size();
    }

    @Override
    public final Object getItem(int i) {
        return voucherList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {

        if (view == null) {
            view = ReflectResource.getInstance(mContext).getLayoutView("kp_item_home_voucher");
            holder = new VoucherViewHolder();
            // The holder is tagged before its fields are filled; this works because the tag refers
            // to the same object that the following lines populate.
            view.setTag(holder);

            holder.itemView = view;
            holder.icon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_iv_voucher_icon");
            holder.titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_tv_voucher_title");
            holder.countText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_tv_voucher_count");
            holder.needText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_tv_voucher_need");

        } else {
            holder = (VoucherViewHolder) view.getTag();
        }

        // Final so the click listener below captures this row's item; each rebind replaces the
        // listener with one bound to the new item.
        final VoucherInfo voucherInfo = voucherList.get(i);

        ImageLoader.getInstance().displayImage(voucherInfo.getICONUrl() + "", holder.icon, ImageLoaderOptions.getAccountImageOptions(mContext));
        holder.titleText.setText(voucherInfo.getGameName() + "");
        holder.countText.setText(voucherInfo.getTitle() + "");
        // Shows the raw points value with no unit; appending "" renders a null as the text "null".
        holder.needText.setText(voucherInfo.getIntegral() + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.HOME_VOUCHER_CLICK);

                // The jump info passes through string concatenation, so a null value reaches jump
                // as "null".
                JumpManager.getInstance().jump(mContext, true, 6, voucherInfo.getJumpInfo() + "");
            }
        });
        return view;
    }

    /**
     * Shared across calls and reassigned by each getView, so it only tracks the row being bound.
     */
    private VoucherViewHolder holder;

    final class VoucherViewHolder {
        public View itemView;

        public ImageView icon;
        public TextView  titleText;
        public TextView  countText;
        public TextView  needText;

    }
}
