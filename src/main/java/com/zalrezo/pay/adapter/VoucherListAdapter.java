/*
 * Binds VouchersResult entries to selectable rows for either discount coupons (vouchertype 1) or
 * cash vouchers, in a light or dark layout. getView inflates the layout chosen by darkMode and
 * caches its widgets only for new rows. It then formats the face value and balance and fills the
 * type-specific labels. In light mode it also paints a frame drawable reflecting selection state,
 * type and single-use flag. setSelectedCode marks one voucher as selected on the model the first
 * time that voucher is bound, and getVouchers returns the same list, so callers see those flags.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.model.response.VouchersResult;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class VoucherListAdapter extends BaseAdapter {
    private boolean       darkMode;
    private Context       context;
    /**
     * Held by reference, so selection flags set in getView are visible through getVouchers.
     */
    private ArrayList<VouchersResult> list;
    public final ArrayList<VouchersResult> getVouchers() {
        return list;
    }

    private String  selectedCode;
    /**
     * One-shot guard: once a voucher matching selectedCode has been marked, this stays false, so a
     * later setSelectedCode call marks nothing more.
     */
    private boolean selectPending = true;

    public final void setSelectedCode(String vcode) {
        selectedCode = vcode;
    }

    public final void setDarkMode(boolean b) {
        darkMode = b;
    }

    public VoucherListAdapter(Context ctx, ArrayList<VouchersResult> list) {
        context = ctx;
        this.list = list;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        VoucherListViewHolder voucherlvh;
        if (convertView == null) {
            // darkMode matters here only when a row is first inflated, and recycled rows keep the
            // layout they were built with, so set it before rows are bound.
            if(darkMode){
                convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_list_dark_item");
            }else{
                convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_list_item");
            }
            voucherlvh = new VoucherListViewHolder();
            voucherlvh.selectLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_layout_select_vouchers");
            voucherlvh.codeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_code");
            voucherlvh.priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_price");
            voucherlvh.validityText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data");
            voucherlvh.residualText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_residual");
            voucherlvh.statusIcon = (ImageView)ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data_status_iv");

            voucherlvh.typeLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_type_tv");
            voucherlvh.singleUseHint = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_use_exist_tv");
            voucherlvh.balanceLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_djq_title_tv");
            voucherlvh.iconLabel = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_djq_icon_tv");
            convertView.setTag(voucherlvh);
        }else {
            voucherlvh = (VoucherListViewHolder) convertView.getTag();
        }
        VouchersResult vouchers = list.get(position);
        voucherlvh.codeText.setText(vouchers.getVcode());
        boolean isInt;
        // Whole numbers drop their decimals, e.g. "10.00" shows as "10" while "9.5" stays "9.5". A
        // non-numeric price throws NumberFormatException out of getView.
        double price = Double.parseDouble(vouchers.getPrice());
        int priceInt = (int) price;
        String priceStr = "";
        isInt = (priceInt == price);
        priceStr = isInt ? priceInt + "" : price + "";

        // Reset to visible because a recycled row may have been hidden by the discount branch
        // below; the text set here is overwritten later by the type branch.
        voucherlvh.priceText.setVisibility(View.VISIBLE);
        if (vouchers.getAllowcount() > 0) {
            voucherlvh.priceText.setText("(该代金券只可使用一次)");
        } else {
            voucherlvh.priceText.setText("面值:￥" + priceStr + "  (可分多次使用)");
        }

        // Only dark mode shows a status badge, for used (已使用) or expired (已过期) vouchers; every
        // other case hides it.
        voucherlvh.statusIcon.setVisibility(View.VISIBLE);
        if(darkMode){
            if(vouchers.getVstauts().equals("已使用")){
                voucherlvh.statusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used"));
            }else if(vouchers.getVstauts().equals("已过期")){
                voucherlvh.statusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste"));
            }else{
                voucherlvh.statusIcon.setVisibility(View.GONE);
            }
        }else{
            voucherlvh.statusIcon.setVisibility(View.GONE);
        }

        boolean isInt2;
        double balance = Double.parseDouble(vouchers.getResidual());
        int balanceInt = (int) balance;
        isInt2 = (balanceInt == balance);
        String balanceStr = isInt2 ? balanceInt + "" : balance + "";


        voucherlvh.residualText.setText(balanceStr );
        // Drops the last three characters of the timeout string; a value shorter than three
        // characters makes substring throw.
        voucherlvh.validityText.setText("有效期至：" + vouchers.getTimeout().substring(0, vouchers.getTimeout().length() - 3));
        voucherlvh.singleUseHint.setText(String.format("单笔订单满%s元可用", vouchers.getSinglepurchase()));
        // Only the exact text "0.00" hides the minimum-order hint, so "0" or "0.0" would still
        // show it.
        if ("0.00".equals(vouchers.getSinglepurchase())) {
            voucherlvh.singleUseHint.setVisibility(View.GONE);
        } else {
            voucherlvh.singleUseHint.setVisibility(View.VISIBLE);
        }
        // Pre-select the voucher matching selectedCode only on its first bind
        if (null != selectedCode && selectedCode.equals(vouchers.getVcode()) && selectPending) {
            // Mutates the shared model, so the flag survives rebinding and drives the frame
            // drawable chosen below.
            vouchers.setSelectstatus(true);
            selectPending = false;
        }

        String retina;
        SpannableStringBuilder sb;
        if (vouchers.getVouchertype() == 1) {
            voucherlvh.balanceLabel.setText("折扣:");
            voucherlvh.typeLabel.setText("折扣券 :");
            voucherlvh.iconLabel.setVisibility(View.GONE);
            // Rounds the rate to two places, then scales it by ten for the discount notation. For
            // example, a price of 0.85 becomes 0.85 × 10 = 8.50 and shows as "8.5折". The rounding
            // also removes the binary error carried in by the double constructor.
            BigDecimal discount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10));
            double discountDouble = discount.doubleValue();
            retina = String.valueOf(discountDouble) + "折";
            sb = new SpannableStringBuilder(retina);
            // A zero cap hides the price line; otherwise it states the maximum deduction in yuan.
            if (Double.parseDouble(vouchers.getMostdiscount()) == 0) {
                voucherlvh.priceText.setVisibility(View.GONE);
            } else {
                voucherlvh.priceText.setText(String.format("最多可抵扣%s元", vouchers.getMostdiscount()));
            }

            // Dark rows show the rate as plain text; light rows color the whole string with a
            // fixed-color span.
            if(darkMode){
                voucherlvh.residualText.setText(retina);
            }else{
                ForegroundColorSpan colot = new ForegroundColorSpan(Color.parseColor("#00a596"));
                sb.setSpan(colot, 0, retina.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                voucherlvh.residualText.setText(sb);
            }
        } else {
            voucherlvh.iconLabel.setVisibility(View.VISIBLE);
            voucherlvh.balanceLabel.setText("余额:");
            voucherlvh.typeLabel.setText("代金券 :");
            // In light mode, single-use cash vouchers color both the balance and the currency sign
            // with one span object attached to two builders.
            if (vouchers.getAllowcount() > 0) {
                voucherlvh.priceText.setText("(该代金券只可使用一次)");
                ForegroundColorSpan colot = new ForegroundColorSpan(Color.parseColor("#ff6550"));
                retina = balanceStr;
                sb = new SpannableStringBuilder(retina);
                sb.setSpan(colot, 0, retina.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(darkMode){
                    voucherlvh.residualText.setText(balanceStr);
                    voucherlvh.iconLabel.setText("￥");
                }else{
                    voucherlvh.residualText.setText(sb);

                    SpannableStringBuilder sb2 = new SpannableStringBuilder("￥");
                    sb2.setSpan(colot, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    voucherlvh.iconLabel.setText(sb2);
                }
            } else {
                // Multi-use cash vouchers keep the plain balance text set earlier and only restate
                // the face value.
                voucherlvh.priceText.setText(String.format("面值:￥%s(可分多次使用)", priceStr));
                voucherlvh.iconLabel.setText("￥");
            }
        }

        // Light mode picks one of six frames: green for discount coupons, red for single-use cash
        // vouchers and plain otherwise, each with an "on" variant when selected. Dark rows keep
        // the layout's own background.
        if (!darkMode) {
            if (vouchers.isSelectstatus()) {
                if (vouchers.getVouchertype() == 1) {
                    voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_green_on"));
                } else {
                    if (vouchers.getAllowcount() > 0) {
                        voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_red_on"));
                    } else {
                        voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_on"));
                    }
                }
            } else {
                if (vouchers.getVouchertype() == 1) {
                    voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_green"));
                } else {
                    if (vouchers.getAllowcount() > 0) {
                        voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_red"));
                    } else {
                        voucherlvh.selectLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box"));
                    }
                }
            }
        }
        return convertView;
    }

    public final class VoucherListViewHolder {
        public TextView       codeText;
        public TextView       priceText;
        public TextView       validityText;
        public TextView       residualText;
        public RelativeLayout selectLayout;
        public TextView typeLabel;
        public TextView singleUseHint;
        public TextView balanceLabel;
        public TextView iconLabel;
        public ImageView statusIcon;
    }

}
