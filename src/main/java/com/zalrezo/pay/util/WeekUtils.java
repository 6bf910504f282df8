/*
 * Holds a sorted set of chosen weekdays. saveAll replaces it from a comma list and save toggles
 * one day. The two getters render it in ascending order, as names or as values each followed by a
 * comma.
 */
package com.zalrezo.pay.util;

import java.util.TreeSet;

/**
 * 闹钟重复的星期：值为 1(周一) 到 7(周日)，以 "1,3,5," 的形式收发
 */
public class WeekUtils {

	private static final String[] NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private final TreeSet<Integer> days = new TreeSet<Integer>();

	/**
	 * 读入服务器的星期串，如 "1,3,5,"；空项和 1 到 7 以外的值忽略
	 */
	public void saveAll(String weekDay) {
		days.clear();
		if (weekDay == null) {
			return;
		}
		// Blank or non-numeric entries throw NumberFormatException and are skipped, as are
		// out-of-range values. "3,x,1,9" keeps 1 and 3.
		for (String day : weekDay.split(",")) {
			try {
				int value = Integer.parseInt(day.trim());
				if (value >= 1 && value <= 7) {
					days.add(value);
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * 切换一天：已选则取消，未选则选中。dayValue 为空时由名称（如 "周一"）得出
	 */
	public void save(String dayName, String dayValue) {
		// dayValue takes priority over dayName when both are given. A non-numeric dayValue throws
		// NumberFormatException to the caller.
		int value = dayValue == null ? valueOf(dayName) : Integer.parseInt(dayValue.trim());
		if (value <= 0) {
			return;
		}
		// remove returns false when the day was absent, so a single call both tests and toggles.
		if (!days.remove(value)) {
			days.add(value);
		}
	}

	public boolean isExist(String dayName) {
		return days.contains(valueOf(dayName));
	}

	/**
	 * 已选星期的名称，如 "周一,周三"；没有则为空串
	 */
	public String getWeekDayName() {
		StringBuilder sb = new StringBuilder();
		for (int day : days) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(NAMES[day - 1]);
		}
		return sb.toString();
	}

	/**
	 * 已选星期的值，如 "1,3,"
	 */
	public String getWeekDayValue() {
		StringBuilder sb = new StringBuilder();
		for (int day : days) {
			sb.append(day).append(",");
		}
		return sb.toString();
	}

	/** "周一"、"星期一"、"一" 都得 1，"日"/"天" 得 7；认不出返回 0 */
	private static int valueOf(String dayName) {
		if (dayName == null) {
			return 0;
		}
		String digits = "一二三四五六日";
		for (int i = 0; i < digits.length(); i++) {
			// Characters are tried in order from 一 to 日, and the first one found in the name
			// decides the day.
			if (dayName.indexOf(digits.charAt(i)) >= 0) {
				return i + 1;
			}
		}
		return dayName.indexOf('天') >= 0 ? 7 : 0;
	}
}
