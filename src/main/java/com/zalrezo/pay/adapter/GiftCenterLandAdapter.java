/*
 * Fills gift center rows from GiftInfo entries, inflating a landscape row layout when the current
 * screen type is landscape. Each row shows name, explanation, VIP badge, remaining stock as a
 * whole percent and a claim button. The button's state follows whether the gift has a code and
 * whether any stock shows as left. A click on it either jumps through JumpManager or opens the
 * check code dialog with the dismiss listener, while a click elsewhere on the row opens the gift
 * details dialog. Row widgets are kept in a holder in the view tag so lookups by name happen once
 * per inflated view.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.model.ScreenType;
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

public final class GiftCenterLandAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GiftInfo> gifts;
    /**
     * Read when the claim button is clicked, not when the row is bound, so setting it later still
     * reaches rows already on screen; it is null until setDismissListener is called.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Shared by all rows and repointed at the current row's holder at the start of each getView
     * call.
     */
    private GiftCenterLandHolder holder;


    public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public GiftCenterLandAdapter(ArrayList<GiftInfo> gifts, Context context) {
        super();
        this.gifts = gifts;
        this.mContext = context;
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

        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The screen type is checked only when a row is inflated; a recycled view keeps
            // whichever layout it was created with.
            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
                convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_giftpackage_center_item_layout_land");
            else
                convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_giftpackage_center_item_layout");
            holder = new GiftCenterLandHolder();
            holder.content = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_content_tv");
            holder.getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_get_tv");
            holder.image = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_iv");
            holder.ownCount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_own_count_tv");
            holder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_title_tv");
            holder.vipIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_vip_icon_iv");
            ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_bag_center_geted_rl");
            convertView.setTag(holder);
        }
        else {
            holder = (GiftCenterLandHolder) convertView.getTag();
        }
        final GiftInfo gift = gifts.get(position);
        // Overwritten below by the explanation, which is what the row ends up showing.
        holder.content.setText(gift.getContent());
        holder.title.setText(gift.getGiftName());
        // The pattern "0" rounds to a whole number using DecimalFormat's default half-even
        // rounding, so 2.5 gives "2" and 37.5 gives "38".
        DecimalFormat df = new DecimalFormat("0");//格式化小数
        // A total of 0 gives 0 instead of dividing; otherwise remaining over total times 100.
        double presence = gift.getGiftCount().intValue() == 0 ? 0 : (Double.valueOf(gift.getLeaveGiftCount().intValue()) / Double.valueOf(gift.getGiftCount().intValue())) * 100;
        // Any stock left but under 1% is shown as 1%, so 1 left of 500 (0.2) reads "剩余1%" and
        // keeps the claim button enabled.
        if (presence > 0 && presence < 1) {
            presence = 1;
        }
        // A whole-number pattern produces no decimal point, so both replace calls leave the text
        // as formatted.
        String presenceStr = df.format(presence).replace(".00", "").replace(".0", "");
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
        // A non-empty gift code marks the gift as claimed, overriding the stock check.
        if (!TextUtils.isEmpty(gift.getGiftNo())) {// 已领取
            holder.getButton.setText("已领取");
            holder.getButton.setEnabled(false);
            holder.getButton.setTextColor(Color.LTGRAY);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get_on"));
        }
        else {
            holder.getButton.setText("领取");
            // The full unclaimed style is reapplied because a recycled button may carry the
            // claimed or sold-out style of another row.
            holder.getButton.setTextColor(0xFFF06C20);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get"));
            holder.getButton.setEnabled(true);
            // After the clamp above, the text is "0" only when presence is exactly 0, that is when
            // no stock is left or the total is 0.
            if (df.format(presence).replace(".00", "").replace(".0", "").equals("0")) {
                holder.getButton.setEnabled(false);
                holder.getButton.setTextColor(Color.LTGRAY);
                holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get_on"));
            }
        }
        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LogUtil.d(gift.getGiftName());
                UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.HOME_GIFT_GET);
                // 用来区分是否是通过app跳转渠道, 默认false
                boolean jump_app = KPSDKParams.getInstance(mContext).loadBooleanKey("flb_jump_app", false);
                // Exactly one path runs: the jump when the stored flag is true, otherwise the
                // check code dialog, which also receives the dismiss listener as it stands at
                // click time.
                if (jump_app) {
                    JumpManager.getInstance().jump(mContext, true, 5, gift.getJumpInfo() + "");
                }
                else {
                    DialogManager.getInstance().showGiftPackageCheckCodeDialog(mContext, gift, dismissListener);
                }
            }
        });
        ImageLoader.getInstance().displayImage(gift.getImageStr(), holder.image, ImageLoaderOptions.getListOptions(mContext));
        // Set again on every bind so the details dialog opens with this row's gift rather than the
        // one the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DialogManager.getInstance().showGetGiftDetailsDialog(mContext, gift, false);
            }
        });
        return convertView;
    }

    final class GiftCenterLandHolder {
        public TextView  content, ownCount, title;
        public TextView  getButton;
        public ImageView image, vipIcon;

    }

}
