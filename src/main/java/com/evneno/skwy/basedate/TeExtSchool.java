/*
 * Serializable education entry for a teacher: school, major, degree and a start and end kept as
 * strings. There are no setters, so the values come from outside.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 老师教育经历; endTime null means 至今.
 */
public class TeExtSchool implements Serializable {
	private String school;
	private String major;
	private String degree;
	private String startTime;
	private String endTime;

	public String getSchool() {
		return school;
	}

	public String getMajor() {
		return major;
	}

	public String getDegree() {
		return degree;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
