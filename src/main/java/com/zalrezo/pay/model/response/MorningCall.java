/*
 * Holds a call time, a weekday value and an IsOpen int in package-private fields with plain
 * accessors. None has a default beyond null and 0.
 */
package com.zalrezo.pay.model.response;

public class MorningCall {
	String CallTime;
	String WeekDay;
	int IsOpen;
	
	public String getCallTime() {
		return CallTime;
	}
	public void setCallTime(String callTime) {
		CallTime = callTime;
	}
	public String getWeekDay() {
		return WeekDay;
	}
	public void setWeekDay(String weekDay) {
		WeekDay = weekDay;
	}
	public int getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
	
	
}
