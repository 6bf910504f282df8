/*
 * Feeds a grid of daily sign-in rewards, one cell per UserSignInfo, showing a day label, a points
 * value, a bag icon and a signed mark. getView inflates the cell and caches its widgets by
 * resource name. At that point it also snapshots the inflated backgrounds of the cell layout and
 * the signed icon. Every bind first restores those snapshots, then applies an alternating stripe,
 * then highlights the cell that findCurrentSignIndex picks, so each later step overrides the
 * earlier ones. getCount and getItem tolerate a null or empty list.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.model.response.UserSignInfo;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.List;

public final class SignGridAdapter extends BaseAdapter {
    private List<UserSignInfo> signList;
    private Context       mContext;

    public SignGridAdapter(Context context, List<UserSignInfo> list) {
        this.mContext = context;
        this.signList = list;

    }

    @Override
    public final int getCount() {
        if (signList != null) {
            return signList.size();
        } else {
            return 0;
        }
    }

    @Override
    public final Object getItem(int i) {
        if (signList != null && signList.size() > 0) {
            return signList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SignViewHolder mSignViewHolder;
        if (view == null) {
            view = ReflectResource.getInstance(mContext).getLayoutView("kp_sign_grid_item");
            mSignViewHolder = new SignViewHolder();
            mSignViewHolder.dayText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kp_sign_data_tv");
            mSignViewHolder.bagIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "kp_sign_data_iv");
            mSignViewHolder.valueText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "kp_sign_value_tv");
            mSignViewHolder.signedIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "kp_is_sign_iv");
            mSignViewHolder.itemLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "kp_sign_item_ly");
            // Kept as ConstantState so each bind can build a fresh drawable. Without this reset, a
            // recycled cell would keep the stripe or highlight of the row it last showed.
            mSignViewHolder.itemBackground = backgroundStateOf(mSignViewHolder.itemLayout);
            mSignViewHolder.signedBackground = backgroundStateOf(mSignViewHolder.signedIcon);
            view.setTag(mSignViewHolder);
        } else {
            mSignViewHolder = (SignViewHolder) view.getTag();
        }

        UserSignInfo signInfo = signList.get(i);
        // The last cell gets a trailing "+". For example, a getCompleteDay() of 6 renders as
        // "第7+天" on the last cell and as "第7天" on any other cell.
        if (i + 1 == signList.size()) {
            mSignViewHolder.dayText.setText("第" + (signInfo.getCompleteDay() + 1) + "+天");
        } else {
            mSignViewHolder.dayText.setText("第" + (signInfo.getCompleteDay() + 1) + "天");
        }

        mSignViewHolder.valueText.setText("+" + signInfo.getIntegral() + "积分");

        // Recomputed by a full scan on every bind, so it always reflects the list's current
        // completion flags.
        int currentIndex = findCurrentSignIndex();
        // Completed days show the signed mark and a grey bag; open days hide the mark and show a
        // yellow bag.
        if (signInfo.getComplete() == 1) {
            mSignViewHolder.signedIcon.setVisibility(View.VISIBLE);
            mSignViewHolder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_grey"));
        } else {
            mSignViewHolder.signedIcon.setVisibility(View.GONE);
            mSignViewHolder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_yellow"));
        }
        restoreBackground(mSignViewHolder.itemLayout, mSignViewHolder.itemBackground);
        restoreBackground(mSignViewHolder.signedIcon, mSignViewHolder.signedBackground);
        // Odd positions get a fixed stripe color; the current-day color set after it wins for that
        // one cell.
        if (i % 2 != 0) {
            mSignViewHolder.itemLayout.setBackgroundColor(0xffe3ecf3);
        }
        // The current cell is always a completed day, so its signed icon is already visible and
        // now gets the today drawable, and its bag reverts to yellow.
        if (i == currentIndex) {
            mSignViewHolder.itemLayout.setBackgroundColor(0xffafdfe6);
            mSignViewHolder.bagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_icon_bag_yellow"));
            mSignViewHolder.signedIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_sign_text_today_icon"));
        }


        return view;
    }

    /**
     * Returns null when the view has no background, which restoreBackground turns back into
     * clearing the background.
     */
    private static Drawable.ConstantState backgroundStateOf(View v) {
        Drawable d = v.getBackground();
        return d == null ? null : d.getConstantState();
    }

    private static void restoreBackground(View v, Drawable.ConstantState state) {
        v.setBackground(state == null ? null : state.newDrawable());
    }

    // Index of the last completed day that is followed by an uncompleted one, or -1
    private int findCurrentSignIndex() {
        // The first matching pair wins. Flags 1,1,0,0 give 1 and flags 1,0,1,0 give 0. All ones,
        // all zeros or a single entry give -1, so no cell is highlighted.
        if (signList.size() > 1) {
            for (int i = 0; i < signList.size() - 1; i++) {
                if (signList.get(i).getComplete() == 1 && signList.get(i + 1).getComplete() == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    final class SignViewHolder {
        public TextView     dayText;
        public ImageView    bagIcon;
        public LinearLayout itemLayout;
        public TextView     valueText;
        public ImageView    signedIcon;
        public Drawable.ConstantState itemBackground;
        public Drawable.ConstantState signedBackground;
    }
}
