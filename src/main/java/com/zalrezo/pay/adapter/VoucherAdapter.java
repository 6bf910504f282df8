/*
 * Binds rows of vouchers to an adapter view. Each row is a HashMap that holds one voucher under
 * "left" and, optionally, one under "right". getView inflates one of two layouts depending on
 * darkTheme and caches the widget lookups in a ViewHolder on the view's tag. It then fills each
 * half from its VouchersResult: code, balance, face value or discount, expiry, minimum order and
 * status. Discount vouchers (vouchertype 1) and cash vouchers get different titles, icons and
 * number formats, and in the light theme the background depends on selection, type and allowcount.
 * A tap on either half goes to the OnItemClickListener with the voucher, the row position and the
 * side name.
 */
package com.zalrezo.pay.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import java.util.HashMap;

/**
 * 代金券适配器
 */
public final class VoucherAdapter extends BaseAdapter {

    /**
     * Each row holds up to two vouchers keyed "left" and "right". The constructor stores the
     * caller's list itself, so the caller, this field and getList all share one object.
     */
    private ArrayList<HashMap<String, VouchersResult>> list;
    private Context context;
    /**
     * May stay null; both click handlers check it at click time before calling.
     */
    private OnItemClickListener clickListener;//item监听
    /**
     * Read when a row view is first inflated, to pick the layout, and on every bind, to pick text
     * styling, status icons and backgrounds.
     */
    private boolean darkTheme;//当前样式是否是夜晚模式

    /**
     * Returns the same list the adapter renders, not a copy, so changes made through it alter what
     * getCount and getView produce on the next redraw.
     */
    public final ArrayList<HashMap<String, VouchersResult>> getList() {
        return list;
    }

    /**
     * Takes effect for every row at once, because the handlers read the field when clicked rather
     * than capturing its value.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A change affects layout choice only for newly inflated rows. Recycled views keep the layout
     * they were built with, while colours, icons and backgrounds follow the new value on their
     * next bind.
     */
    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * direction is the literal "left" or "right", matching the map key the voucher came from.
     */
    public interface OnItemClickListener {
        void onItemClick(VouchersResult item, int pos, String direction);
    }


    /**
     * list must be non-null, since getCount calls size on it directly.
     */
    public VoucherAdapter(Context context, ArrayList<HashMap<String, VouchersResult>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the whole row map, not a single voucher.
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row index, so it follows the position rather than the vouchers in that
        // row.
        return position;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Widgets are looked up once per inflated view and kept in a ViewHolder on the view's tag.
        // Because a recycled convertView reuses them, every text and visibility setting below has
        // to be applied again on each bind.
        ViewHolder holder = null;
        if (convertView == null) {
            //加载布局文件
            if (darkTheme) {//如果是夜晚模式
                // Both layouts are read with the same widget names below, so each must contain all
                // of them.
                convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_grid_dark_item");
            } else {
                convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_grid_item");
            }
            holder = new ViewHolder();
            //全部控件
            //左面
            holder.leftLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_layout_select_vouchers_left");
            holder.codeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_code_left");
            holder.priceText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_price_left");
            holder.timeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data_left");
            holder.residualText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_residual_left");
            holder.leftStatusIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data_status_iv_left");
            holder.leftTypeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_type_left");

            //左面图标  标题
            holder.leftTitleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_djq_title_tv_left");
            holder.leftIconText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_djq_icon_tv_left");
            //使用条件
            holder.leftUseExistText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_use_exist_tv_left");

            //右面
            holder.rightLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_layout_select_vouchers_right");
            holder.rightCodeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_code_right");
            holder.rightPriceText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_price_right");
            holder.rightTimeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data_right");
            holder.rightResidualText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_residual_right");
            holder.rightStatusIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_item_data_status_iv_right");
            holder.rightTypeText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_voucher_type_right");

            //右面图标 标题
            holder.rightTitleText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kp_djq_title_tv_right");
            holder.rightIconText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_djq_icon_tv_right");
            //使用条件
            holder.rightUseExistText = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "kaopu_use_exist_tv_right");


            // Storing the holder on the tag is what lets the else branch get it back when the view
            // is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //hashMap对应的UI效果  左右代金券
        HashMap<String, VouchersResult> item = list.get(position);
        // leftVoucher is dereferenced unconditionally below, so every row needs a "left" entry; a
        // missing "right" entry is handled at the rightVoucher check.
        final VouchersResult leftVoucher = item.get("left");
        final VouchersResult rightVoucher = item.get("right");

        //左面
        holder.codeText.setText(leftVoucher.getVcode());//代金券代号


        //代金券余额
        double priceDouble = Double.parseDouble(leftVoucher.getResidual());
        // Whole amounts drop their decimals. For example, "50.00" parses to 50.0, casts to 50,
        // compares equal and shows "50", while "12.5" casts to 12, differs and stays "12.5".
        int priceInt = (int) priceDouble;
        String price = priceInt == priceDouble ? String.valueOf(priceInt) : String.valueOf(priceDouble);

        holder.residualText.setText(price);   //余额:￥

        // Applies the same formatting to the face value, reusing priceDouble and price. From here
        // priceDouble holds the face value, which the discount branch converts.
        price = (int) (priceDouble = Double.parseDouble(leftVoucher.getPrice())) == priceDouble ? String.valueOf((int) priceDouble) : String.valueOf(priceDouble);

        //使用次数说明
        holder.priceText.setVisibility(View.VISIBLE);
        // This text is overwritten again in both type branches below. It is made VISIBLE first
        // because the discount branch may have hidden it on an earlier bind of this view.
        if (leftVoucher.getAllowcount() > 0) {
            holder.priceText.setText("(该代金券只可使用一次)");
        } else {
            holder.priceText.setText("面值:￥" + price + "  (可分多次使用)");
        }

        //代金券有效期
        holder.timeText.setText("有效期至：" + leftVoucher.getTimeout().substring(0, leftVoucher.getTimeout().length() - 3));
        //代金券是否过期或已使用   只有在暗黑模式下显示
        if (darkTheme) {
            // The expiry text above drops the last three characters of the timeout string and
            // throws if the string is shorter than three. Status icons are touched only in dark
            // mode: the icon is shown, then hidden again unless the status is exactly "已过期" or
            // "已使用".
            holder.leftStatusIcon.setVisibility(View.VISIBLE);
            if (leftVoucher.getVstauts().equals("已过期")) {
                holder.leftStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste_mini"));
            } else if (leftVoucher.getVstauts().equals("已使用")) {
                holder.leftStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used_mini"));
            } else {
                holder.leftStatusIcon.setVisibility(View.GONE);
            }
        }


        // A new listener on every bind captures this row's leftVoucher and position, so a recycled
        // view never reports a voucher from another row.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                //item点击
                if (clickListener != null)
                    clickListener.onItemClick(leftVoucher, position, "left");
            }
        });


        //单笔订单金额限制
        holder.leftUseExistText.setText(String.format("单笔订单满%s元可用", leftVoucher.getSinglepurchase()));
        // Only the exact string "0.00" hides the minimum-order line; "0" or "0.0" would still show
        // the formatted text.
        if ("0.00".equals(leftVoucher.getSinglepurchase())) {
            holder.leftUseExistText.setVisibility(View.GONE);
        } else {
            holder.leftUseExistText.setVisibility(View.VISIBLE);
        }

        // In this branch the currency icon is hidden, so the cash branch must make it visible
        // again for recycled views.
        if (leftVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券

            //代金券图标
            holder.leftIconText.setVisibility(View.GONE);
            //代金券标题
            holder.leftTitleText.setText("折扣:");
            //代金券类型
            holder.leftTypeText.setText("折扣券 :");
            //折扣
            BigDecimal b = new BigDecimal(priceDouble);
            // Example: a face value of "0.85" gives priceDouble 0.85, which rounds half-up to 0.85
            // at two places. Times 10 that is 8.50, and doubleValue gives 8.5, so the label is
            // "8.5折"; "0.8" yields "8.0折".
            priceDouble = b.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10)).doubleValue();

            price = priceDouble + "折";
            // If the parsed maximum discount is zero, priceText is hidden and the usage text set
            // above is dropped; otherwise the cap replaces that text.
            SpannableStringBuilder builder = new SpannableStringBuilder(price);//折扣
            //最多可抵扣多少
            if (Double.parseDouble(leftVoucher.getMostdiscount()) == 0)
                holder.priceText.setVisibility(View.GONE);
            else
                holder.priceText.setText(String.format("最多可抵扣%s元", leftVoucher.getMostdiscount()));

            // In this branch residualText shows the discount, not a balance. Dark mode gets plain
            // text; light mode gets the same text with a colour span over its full length.
            if (darkTheme) {
                holder.residualText.setText(price);//代金券余额 (实际是折扣 控制文字位置)
            } else {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#00a596"));
                builder.setSpan(redSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.residualText.setText(builder);
            }

        } else {

            //代金券图标
            holder.leftIconText.setVisibility(View.VISIBLE);
            //代金券标题
            holder.leftTitleText.setText("余额:");
            //代金券类型
            holder.leftTypeText.setText("代金券 :");

            //限制字
            if (leftVoucher.getAllowcount() > 0) {
                // Repeats the one-use text. residualText is then replaced with price, which holds
                // the face value rather than the remaining balance shown earlier.
                holder.priceText.setText("(该代金券只可使用一次)");
                // The same span object is attached to both the amount and the currency-sign
                // builders.
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff6550"));
                SpannableStringBuilder builder = new SpannableStringBuilder(price);//余额
                //非夜晚模式显示标记颜色
                if (darkTheme) {
                    // In dark mode leftIconText keeps whatever text it already had, since only the
                    // light branch sets it here.
                    holder.residualText.setText(price);//代金券余额
                } else {
                    builder.setSpan(redSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.residualText.setText(builder);//代金券余额
                    SpannableStringBuilder builderIcon = new SpannableStringBuilder("￥");
                    builderIcon.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.leftIconText.setText(builderIcon);//代金券图标
                }

            } else {
                // For multi-use cash vouchers residualText keeps the balance, and the icon gets a
                // plain "￥", which clears any span left by a recycled one-use row.
                holder.priceText.setText(String.format("面值:￥%s(可分多次使用)", price));
                //代金券图标
                holder.leftIconText.setText("￥");
            }


        }


        // The right half mirrors the left. It uses its own rightPrice for the balance but reuses
        // priceDouble, priceInt and price for the face value.
        if (rightVoucher != null) {//如果不是空

            //右面效果开始
            holder.rightLayout.setVisibility(View.VISIBLE);
            //右面代金券码
            holder.rightCodeText.setText(rightVoucher.getVcode());
            //右面代金券余额
            double rightPriceDouble = Double.parseDouble(rightVoucher.getResidual());
            int rightPriceInt = (int) rightPriceDouble;
            // Same integer-versus-decimal formatting as the left balance, e.g. "30.00" shows "30".
            String rightPrice = rightPriceInt == rightPriceDouble ? String.valueOf(rightPriceInt) : String.valueOf(rightPriceDouble);
            holder.rightResidualText.setText(rightPrice);

            //代金券价格
            priceDouble = Double.parseDouble(rightVoucher.getPrice());
            priceInt = (int) priceDouble;
            // From here price and priceDouble hold the right voucher's face value; the left half
            // has already finished with them.
            price = priceInt == priceDouble ? String.valueOf(priceInt) : String.valueOf(priceDouble);
            holder.rightPriceText.setVisibility(View.VISIBLE);
            if (rightVoucher.getAllowcount() > 0) {
                holder.rightPriceText.setText("(该代金券只可使用一次)");
            } else {
                holder.rightPriceText.setText("面值:￥" + price + "  (可分多次使用)");
            }
            //右面代金券有效期
            holder.rightTimeText.setText("有效期至：" + rightVoucher.getTimeout().substring(0, rightVoucher.getTimeout().length() - 3));

            //右面代金券是否过期或已使用   只有在暗黑模式下显示
            if (darkTheme) {
                // As on the left, the icon is shown only for the two recognised status strings and
                // only in dark mode.
                holder.rightStatusIcon.setVisibility(View.VISIBLE);
                if (rightVoucher.getVstauts().equals("已过期")) {
                    holder.rightStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste_mini"));
                } else if (rightVoucher.getVstauts().equals("已使用")) {
                    holder.rightStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used_mini"));
                } else {
                    holder.rightStatusIcon.setVisibility(View.GONE);
                }
            }


            // Rebuilt on every bind, so a click reports this row's right voucher and position.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    //item点击
                    if (clickListener != null)
                        clickListener.onItemClick(rightVoucher, position, "right");
                }
            });


            //单笔订单金额限制
            holder.rightUseExistText.setText(String.format("单笔订单满%s元可用", rightVoucher.getSinglepurchase()));
            // Same exact-"0.00" rule as the left minimum-order line.
            if ("0.00".equals(rightVoucher.getSinglepurchase())) {
                holder.rightUseExistText.setVisibility(View.GONE);
            } else {
                holder.rightUseExistText.setVisibility(View.VISIBLE);
            }


            if (rightVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券

                //右面代金券图标
                holder.rightIconText.setVisibility(View.GONE);
                //右面代金券标题
                holder.rightTitleText.setText("折扣:");
                //右面代金券类型
                holder.rightTypeText.setText("折扣券 :");
                //右面折扣
                BigDecimal b = new BigDecimal(priceDouble);
                // Converts priceDouble, now the right face value, into tenths the same way as the
                // left. The result goes into rightPriceDouble, leaving priceDouble unchanged.
                rightPriceDouble = b.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10)).doubleValue();

                rightPrice = rightPriceDouble + "折";
                SpannableStringBuilder builder = new SpannableStringBuilder(rightPrice);
                //最多可抵扣多少
                if (Double.parseDouble(rightVoucher.getMostdiscount()) == 0)
                    holder.rightPriceText.setVisibility(View.GONE);
                else
                    holder.rightPriceText.setText(String.format("最多可抵扣%s元", rightVoucher.getMostdiscount()));

                // Unlike the left half, the span is built in both themes but displayed only in
                // light mode.
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#00a596"));
                builder.setSpan(redSpan, 0, rightPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (darkTheme)
                    holder.rightResidualText.setText(rightPrice);//右面代金券余额
                else
                    holder.rightResidualText.setText(builder);//右面代金券余额


            } else {

                //右面代金券图标
                holder.rightIconText.setVisibility(View.VISIBLE);
                //右面代金券标题
                holder.rightTitleText.setText("余额:");
                //右面代金券类型
                holder.rightTypeText.setText("代金券 :");

                //限制字
                if (rightVoucher.getAllowcount() > 0) {
                    holder.rightPriceText.setText("(该代金券只可使用一次)");
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff6550"));
                    // The span is applied in both themes, but dark mode then shows the unspanned
                    // price string instead.
                    SpannableStringBuilder builder = new SpannableStringBuilder(price);//余额
                    //非夜晚模式显示标记颜色
                    builder.setSpan(redSpan, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (darkTheme) {
                        holder.rightResidualText.setText(price);//右面代金券余额
                    } else {
                        holder.rightResidualText.setText(builder);//右面代金券余额
                        SpannableStringBuilder builderIcon = new SpannableStringBuilder("￥");
                        builderIcon.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.rightIconText.setText(builderIcon);//代金券图标
                    }
                } else {
                    // As on the left, the plain "￥" resets any span left from a recycled one-use
                    // row.
                    holder.rightPriceText.setText(String.format("面值:￥%s(可分多次使用)", price));
                    //代金券图标
                    holder.rightIconText.setText("￥");
                }


            }


        } else {                     //右面为空
            // INVISIBLE rather than GONE keeps the right half's space in the layout. Clearing the
            // listener stops a recycled view from firing for a voucher that is no longer in this
            // row.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        }


        // Discount type takes precedence over allowcount, and each of the three kinds has a
        // selected ("_on") and an unselected drawable. For example, a selected one-use cash
        // voucher gets "kp_l_djq_box_red_on".
        if (!darkTheme) {
            //非夜晚模式 根据选中状态和类型选择背景
            //左面
            if (leftVoucher.isSelectstatus()) {//左面 选中
                if (leftVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_green_on"));
                } else if (leftVoucher.getAllowcount() > 0) {
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_red_on"));
                } else {
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_on"));
                }
            } else {                   //左面 没选中
                if (leftVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_green"));
                } else if (leftVoucher.getAllowcount() > 0) {
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_red"));
                } else {
                    holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box"));
                }
            }


            //右面
            if (rightVoucher != null) {

                // Skipped when the right half is absent, so the hidden layout keeps the background
                // from its last bind.
                if (rightVoucher.isSelectstatus()) {//右面 选中
                    if (rightVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_green_on"));
                    } else if (rightVoucher.getAllowcount() > 0) {
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_red_on"));
                    } else {
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_on"));
                    }
                } else {                        //右面 没选中
                    if (rightVoucher.getVouchertype() == 1) {//1 折扣券，其他为代金券
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_green"));
                    } else if (rightVoucher.getAllowcount() > 0) {
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_red"));
                    } else {
                        holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box"));
                    }
                }


            }


        } else {  //夜晚模式 不管是否选中 等一致背景
            // Both halves get the same gray drawable regardless of selection or type, including a
            // right half that is invisible.
            holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_gray"));
            holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_l_djq_box_gray"));
        }


        // Returns either the freshly inflated view or the recycled one, now fully rebound for this
        // position.
        return convertView;
    }

    // 存放控件
    public final class ViewHolder {
        //左面
        RelativeLayout leftLayout;
        /**
         * These fields are assigned once in getView when the view is inflated and only read on
         * later binds.
         */
        TextView codeText;  //代码
        TextView priceText; //面值
        TextView timeText; //结束时间
        TextView residualText;//余额
        ImageView leftStatusIcon;  //代金券状态icon 左面
        TextView leftTypeText; //代金券类型 左面

        //左面图标 标题
        TextView leftTitleText;  //标题
        TextView leftIconText;  //图标
        //使用条件
        TextView leftUseExistText;  //条件

        //右面
        RelativeLayout rightLayout;
        TextView rightCodeText;  //右面码
        TextView rightPriceText; //右面面值
        TextView rightTimeText; //右面结束时间
        TextView rightResidualText;//右面余额
        ImageView rightStatusIcon;  //代金券状态icon 右面
        TextView rightTypeText; //右面代金券类型

        //右面图标 标题
        TextView rightTitleText;  //标题
        TextView rightIconText;  //图标

        //使用条件
        TextView rightUseExistText;  //条件
    }

}
