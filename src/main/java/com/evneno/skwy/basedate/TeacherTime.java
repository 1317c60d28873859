/*
 * Records one dateSlot of a teacher's time as a string, together with three long amounts:
 * published time, plus booked time split into offsite and onsite. Nothing here checks that the
 * booked amounts stay within the published amount.
 */
package com.evneno.skwy.basedate;

public class TeacherTime extends AbstractAuditableEntity {

	private String dateSlot;
	private long publishedTime;
	private long bookedOffsiteTime;
	private long bookedOnsiteTime;

	public String getDateSlot() {
		return dateSlot;
	}

	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}

	public long getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}

	public long getBookedOffsiteTime() {
		return bookedOffsiteTime;
	}

	public void setBookedOffsiteTime(long bookedOffsiteTime) {
		this.bookedOffsiteTime = bookedOffsiteTime;
	}

	public long getBookedOnsiteTime() {
		return bookedOnsiteTime;
	}

	public void setBookedOnsiteTime(long bookedOnsiteTime) {
		this.bookedOnsiteTime = bookedOnsiteTime;
	}

}
