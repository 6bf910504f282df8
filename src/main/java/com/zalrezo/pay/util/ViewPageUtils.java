/*
 * Marks one tab as selected by giving it the selected drawable and every other tab the normal one.
 * An index outside the list leaves all tabs normal.
 */
package com.zalrezo.pay.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * 分页标签工具
 */
public class ViewPageUtils {

	/**
	 * 选中的标签用 selected 背景，其余标签用 normal 背景
	 */
	public static void setBackground(List<? extends View> tabs, int index, Drawable selected, Drawable normal) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setBackground(i == index ? selected : normal);
		}
	}
}
