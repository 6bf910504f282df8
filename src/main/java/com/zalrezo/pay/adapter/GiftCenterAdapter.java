/*
 * Fills gift center rows from GiftInfo entries: name, explanation, VIP badge, remaining stock as a
 * percentage and a claim button. The button shows a claimed state when the gift already has a
 * code, and is greyed out when the shown remainder rounds to zero. Otherwise a click either hands
 * the gift's jump info to JumpManager or opens the check code dialog, depending on a stored flag.
 * Row views are inflated by resource name once and reused through a holder kept in the view tag,
 * and setGifts replaces the list and triggers a redraw.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public final class GiftCenterAdapter extends BaseAdapter {

    private Context             mContext;
    private ArrayList<GiftInfo> gifts;
    /**
     * Shared by all rows: each getView call points it at the current row's holder before using it,
     * so it only has meaning during one call.
     */
    private GiftCenterHolder holder;
    public GiftCenterAdapter(ArrayList<GiftInfo> gifts, Context context) {
        super();
        this.gifts = gifts;
        this.mContext = context;
    }

    public final void setGifts(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
        this.notifyDataSetChanged();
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

        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_giftpackage_center_item_layout");
            holder = new GiftCenterHolder();
            holder.content = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_center_content_tv");
            holder.getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_center_get_tv");
            holder.image = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_center_iv");
            holder.ownCount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_center_own_count_tv");
            holder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_gift_center_title_tv");
            holder.vipIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_vip_icon_iv");
            ReflectResource.getInstance(mContext).getWidgetView(convertView,
                    "kp_bag_center_geted_rl");
            convertView.setTag(holder);
        }
        else {
            holder = (GiftCenterHolder) convertView.getTag();
        }
        final GiftInfo gift = gifts.get(position);
        // This text is overwritten a few lines below by the explanation, so the explanation is
        // what the row ends up showing.
        holder.content.setText(gift.getContent());
        holder.title.setText(gift.getGiftName());
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Remaining count over total count times 100, with a total of 0 giving 0 instead of
        // dividing; for example 3 left of 8 gives 37.5 and 2 left of 4 gives 50.
        double presence = gift.getGiftCount().intValue() == 0 ? 0 : (Double.valueOf(gift.getLeaveGiftCount().intValue()) / Double
                .valueOf(gift.getGiftCount().intValue())) * 100;
        // Only an exact ".00" is stripped, so 50 shows as "剩余50%" while 37.5 shows as "剩余37.50%".
        String presenceStr = df.format(presence).replace(".00", "");
        holder.ownCount.setText("剩余" + presenceStr + "%");
        holder.content.setText(gift.getExplain());
        if (null != gift.getVIPGrade()) {
            String[] vipGrades = gift.getVIPGrade().split(",");
            if (Arrays.asList(vipGrades).contains("0")) {
                holder.vipIcon.setVisibility(View.GONE);
            }
            else {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // A non-empty gift code marks the gift as claimed, and this takes priority over the stock
        // check in the other branch.
        if (!TextUtils.isEmpty(gift.getGiftNo())) {// 已领取
            holder.getButton.setText("已领取");
            holder.getButton.setEnabled(false);
            holder.getButton.setTextColor(Color.LTGRAY);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get_on"));
        }
        else {
            holder.getButton.setText("领取");
            // The enabled, unclaimed style is set in full because a recycled button may still
            // carry the claimed or sold-out style of another row.
            holder.getButton.setTextColor(0xFFF06C20);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get"));
            holder.getButton.setEnabled(true);
            // Claiming is disabled when the two-decimal text collapses to "0": none left gives
            // "0.00", and so does 1 left of 50000 (0.002), while 1 left of 1000 gives "0.10" and
            // stays enabled.
            if (df.format(presence).replace(".00", "").replace(".0", "").equals("0")) {
                holder.getButton.setEnabled(false);
                holder.getButton.setTextColor(Color.LTGRAY);
                holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable(
                        "kp_bag_btn_get_on"));
            }
        }
        holder.getButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                LogUtil.d(gift.getGiftName());
                UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.HOME_GIFT_GET);
                // 用来区分是否是通过app跳转渠道, 默认false
                boolean jump_app = KPSDKParams.getInstance(mContext).loadBooleanKey(
                        "flb_jump_app", false);
                if (jump_app) {
                    JumpManager.getInstance().jump(mContext, true, 5, gift.getJumpInfo() + "");
                    // Returning here means the check code dialog opens only when the flag is
                    // false; the jump info is turned into a string, so a null becomes "null".
                    return;
                }
                DialogManager.getInstance().showGiftPackageCheckCodeDialog(mContext, gift);
            }
        });
        // Loaded on each bind so a recycled row shows this gift's image.
        ImageLoader.getInstance().displayImage(gift.getImageStr(), holder.image,
                ImageLoaderOptions.getListOptions(mContext));
        return convertView;
    }

    final class GiftCenterHolder {

        public TextView content, ownCount, title;
        public TextView getButton;
        public ImageView image, vipIcon;
    }

}
