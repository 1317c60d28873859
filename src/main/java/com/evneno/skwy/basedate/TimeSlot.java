package com.evneno.skwy.basedate;

/**
 * 一个选中的上课时段. subscribe.TimeView carries these values and implements it.
 */
public interface TimeSlot {
	/**
	 * Start time in epoch milliseconds.
	 */
	long getTime();

	String getDateSlot();

	String getTimeSlot();
}
