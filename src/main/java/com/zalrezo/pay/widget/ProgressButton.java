/*
 * Clickable button-like layout holding a text label and an optional animated progress image. The
 * constructor inflates its layout and looks up the inner container, image and text views, which
 * the setters then update.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopu.supersdk.utils.resloader.ReflectResource;

public class ProgressButton extends RelativeLayout {
    private Context mContext;
    private LinearLayout layout;
    private TextView tvContext;
    private ImageView imgProgress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iniView();

    }

    /**
     * 加载控件
     */
    private void iniView() {
        View view = ReflectResource.getInstance(mContext).getLayoutView("pay_progress_btn_layout");
        // Makes the whole wrapper take clicks, not just the inflated children.
        setClickable(true);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "kaopu_pay_progress_layout");
        imgProgress = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "pay_progress_img");
        tvContext = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "pay_progress_content_tv");
    }

    //设置背景
    public void setLayoutBackground(Drawable drawable) {
        // Paints the inner LinearLayout, not this view, so the wrapper's own background is
        // unchanged.
        layout.setBackgroundDrawable(drawable);
    }

    /**
     * 设置文字提示
     *
     * @param visiable 是否显示进度
     */
    public void setText(String msg, boolean visiable) {
        tvContext.setText(msg);
        if (visiable) {
            imgProgress.setVisibility(VISIBLE);
            // The image is set again on every call that shows progress, and the cast below
            // requires this resource to be an AnimationDrawable.
            imgProgress.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_progress_login_anim"));
            AnimationDrawable animationDrawable = (AnimationDrawable) imgProgress.getDrawable();
            animationDrawable.start();
        } else {
            // Hiding only changes visibility; the animation is not stopped here.
            imgProgress.setVisibility(GONE);
        }
    }
}
