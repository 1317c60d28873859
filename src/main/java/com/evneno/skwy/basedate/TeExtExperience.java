/*
 * Serializable work-experience entry for a teacher, kept as strings as received. With no setters,
 * its values can only come from outside this class.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 老师工作经历; endTime null means 至今.
 */
public class TeExtExperience implements Serializable {
	private String title;
	private String introduction;
	private String startTime;
	private String endTime;

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
