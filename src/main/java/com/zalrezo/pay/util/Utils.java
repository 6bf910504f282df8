/*
 * Static helpers for amount formatting, URL encoding, platform and foreground checks, and sizing
 * list views to their content. The three sizing methods share one shape: they return early without
 * an adapter, measure each item with unspecified constraints, and add up a pixel size. They apply
 * that size only when the view already has LayoutParams; otherwise nothing changes.
 */
package com.zalrezo.pay.util;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kaopu.supersdk.utils.PackageUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.zalrezo.pay.widget.HorizontialListView;

public class Utils {

	/**
	 * 金额去掉多余的小数位，如 10.0 为 "10"，10.50 为 "10.5"
	 */
	public static String double2int(double value) {
		// Going through the double's string form avoids binary expansion: new BigDecimal(0.1)
		// gives a long fraction, while "0.1" stays exact. toPlainString then keeps 100.0 as 100
		// rather than 1E+2.
		return new BigDecimal(value + "").stripTrailingZeros().toPlainString();
	}

	/**
	 * 参数值按UTF-8进行URL编码（toUrl 拼接时不再编码）
	 */
	public static String getUTF8XMLString(String value) {
		if (value == null) {
			// A null value becomes an empty parameter value rather than the text null.
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 当前应用是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing ActivityManager and a null process list both count as not in the foreground.
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWeixinAvilible(Context context) {
		return PackageUtil.isPackageInstalled(context, "com.tencent.mm");
	}

	/**
	 * 按各项的高度设置ListView的高度（嵌套在滚动布局中时使用），extra 为另加的像素
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers sit between rows, so n rows add n-1 divider heights. Three rows of 50px with a
		// 2px divider and extra 10 give 150 + 4 + 10 = 164.
		setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra);
	}

	/**
	 * 按每项 itemDp 的固定高度设置ListView的高度
	 */
	public static void setListViewHeightBasedOnDp(ListView listView, int itemDp) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// dip2px converts the summed dp value in one step. Four rows of 40dp convert 160dp, then
		// three divider heights in pixels are added.
		setHeight(listView, ScreenUtils.dip2px(listView.getContext(), count * itemDp) + listView.getDividerHeight() * Math.max(count - 1, 0));
	}

	/**
	 * 按各项的宽度设置横向列表的宽度，extra 为另加的像素
	 */
	public static void setListViewWidthBasedOnChildren(HorizontialListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			// Unlike the height methods, no divider widths are added; only the summed item widths
			// and extra are used.
			width += item.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			params.width = width + extra;
			listView.setLayoutParams(params);
		}
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
