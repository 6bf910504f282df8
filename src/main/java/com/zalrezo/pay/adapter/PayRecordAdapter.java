/*
 * Shows a payment-record list and, when a row's amount is tapped, a small popup listing how that
 * payment was split. getView binds each PayRecardResult from the inherited items list into a
 * recycled row, choosing the method icon and label from the record's rtype. The amount's click
 * listener builds a new PopupWindow from a separate layout, picks an arrow background from where
 * the row sits on screen, fills one or two entries from the record's pay list, and shows it below
 * the row. The popupWindow field is shared across rows and only holds the most recently opened
 * popup.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.model.response.PayTypeResult;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public final class PayRecordAdapter extends BaseListAdapter<PayRecardResult> {

    /**
     * Replaced on every amount tap, so it only ever points at the latest popup created by any row.
     */
    private PopupWindow popupWindow;

    /**
     * Passes only the context to super and then stores the caller's list straight into the
     * inherited items field.
     */
    public PayRecordAdapter(Context context, List<PayRecardResult> result) {
        super(context);
        this.items = result;
    }

    /**
     * Inflates the row layout by name only when no recycled view is given, caches its three
     * TextViews in a holder stored as the view's tag, and on reuse reads the holder back from the
     * tag.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PayRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new PayRecordViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_recard_item_layout");
            holder.timeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_time_tv");
            holder.amountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_amount_tv");
            holder.methodText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kaopu_pay_method_tv");
            convertView.setTag(holder);
        } else {
            holder = (PayRecordViewHolder) convertView.getTag();
        }
        // Declared final so the click listener created below can capture this row's record.
        final PayRecardResult mRecardResult = items.get(position);
        holder.timeText.setText(mRecardResult.getRtime());
        // setFlags replaces the paint's whole flag set with the underline flag alone, so any other
        // paint flags on this TextView are cleared rather than added to.
        holder.amountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Concatenating with an empty string turns the amount into text before it is set.
        holder.amountText.setText(mRecardResult.getAmount() + "");
        // Each branch compares rtype with a PayType string constant parsed to int on every bind,
        // then sets a matching left icon and a fixed label; a record matching none falls through
        // to the final else.
        if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_ALIPAY) || mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_ALIPAY_CODE)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_alipay");
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u652f\u4ed8\u5b9d");
        } else if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_BANK_CARD)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_cardpay");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u94f6\u884c\u5361");
        } else if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_VOUCHERS)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_djq");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u4ee3\u91d1\u5238");
        } else if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_KP_COIN)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_kpb");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u9760\u8c31\u5e01");
        } else if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN) || mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_WEIXIN_CODE)) {
            //微信
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_wx");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u5fae\u4fe1\u652f\u4ed8");
        } else if (mRecardResult.getRtype() == Integer.parseInt(PayType.TYPE_GROUP)) {
            //组合支付
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_zh");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.methodText.setCompoundDrawables(drawable, null, null, null);
            holder.methodText.setText("\u7ec4\u5408\u652f\u4ed8");
        } else {
            // Clears both icon and label so a recycled row never keeps the previous record's
            // payment method.
            holder.methodText.setCompoundDrawables(null, null, null, null);
            holder.methodText.setText("");
        }
        // convertView is reassigned above and so cannot be captured by the listener; this final
        // copy is the popup's anchor.
        final View anchorView = convertView;

        // A new listener is set on every bind, replacing the one from the row's previous record,
        // so a tap always reads the record currently shown.
        holder.amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<PayTypeResult> payTypes = mRecardResult.getPay();
                View windowView = ReflectResource.getInstance(mContext).getLayoutView("pay_type_info");
                // The popup is 250dp wide and 35dp tall, converted to pixels for the current
                // screen density.
                popupWindow = new PopupWindow(windowView, ScreenUtils.dip2px(mContext, 250),
                        ScreenUtils.dip2px(mContext, 35), true);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set together with outside-touchable so that touches
                // outside the window dismiss it.
                popupWindow.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_bg_transparent"));
                popupWindow.setFocusable(true);
                LinearLayout windowContentLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_layout_content");
                LinearLayout windowLeftLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_layout_left");
                LinearLayout windowRightLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_layout_right");
                TextView windowLeftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_type_name_left");
                TextView windowLeftValue = (TextView) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_type_value_left");
                TextView windowRightName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_type_name_right");
                TextView windowRightValue = (TextView) ReflectResource.getInstance(mContext).getWidgetView(windowView, "pay_type_value_right");
                // getLocationOnScreen writes the row's top-left screen position into location, x
                // at index 0 and y at index 1.
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Only the content background changes here, not the popup's position; for example
                // with a screen 1920px tall at density 3, 50dp is 150px, so a row starting at y
                // 1800 gives 1950 > 1920 and the bottom variant is used.
                if (location[1] + ScreenUtils.dip2px(mContext, 50) > ScreenUtils.getScreenHeight(mContext)) {
                    //底部
                    windowContentLayout.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_icon_tips_bt"));
                } else {
                    windowContentLayout.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_icon_tips_top"));
                }
                // Entry 0 is read unconditionally, so the record's pay list must hold at least one
                // entry.
                windowLeftName.setText(payTypes.get(0).getPayname() + "\uff1a");
                windowLeftValue.setText(payTypes.get(0).getPayprice());
                // With one entry only the left pair shows; with two or more both show, and entries
                // past index 1 are not displayed.
                if (payTypes.size() < 2) {
                    windowLeftLayout.setVisibility(View.VISIBLE);
                    windowRightLayout.setVisibility(View.GONE);
                } else {
                    windowLeftLayout.setVisibility(View.VISIBLE);
                    windowRightLayout.setVisibility(View.VISIBLE);
                    windowRightName.setText(payTypes.get(1).getPayname() + "\uff1a");
                    windowRightValue.setText(payTypes.get(1).getPayprice());
                }

                // showAsDropDown offsets are measured from the anchor's left edge, so x centres
                // the popup only for an anchor starting at screen x 0; for example a 1080px width
                // at density 3 gives 540 - 375 = 165.
                int x = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 250) / 2;
                // The negative y offset lifts the popup 10px so it overlaps the row's bottom edge.
                int y = -10;
                popupWindow.showAsDropDown(anchorView, x, y);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's three TextViews so reused rows skip the by-name widget lookups.
     */
    public final class PayRecordViewHolder {
        TextView timeText;
        TextView amountText;
        TextView methodText;
    }
}
