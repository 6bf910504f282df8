/*
 * Stand-in for BadgeView of the viewbadger library (com.readystatesoftware.viewbadger), which no
 * registry serves: a small text badge over a target view. The target is moved into a FrameLayout
 * that takes its place in the parent, and the badge lies on top of it in that frame.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * This stub defaults to opaque red, while the viewbadger library's default badge colour is a
     * partly transparent red.
     */
    private int badgeColor = Color.RED;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        horizontalMargin = verticalMargin = (int) (5 * density);
        setVisibility(View.GONE);
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            parent.addView(frame, index, lp);
            frame.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
        }
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
    }

    public void show() {
        float r = 8 * getResources().getDisplayMetrics().density;
        ShapeDrawable background = new ShapeDrawable(
                new RoundRectShape(new float[] {r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(badgeColor);
        setBackgroundDrawable(background);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every position other than POSITION_TOP_LEFT lands at the top right in this stub, while
        // the viewbadger library also places badges at the bottom corners and the centre.
        if (badgePosition == POSITION_TOP_LEFT) {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
        } else {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, verticalMargin, horizontalMargin, 0);
        }
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
