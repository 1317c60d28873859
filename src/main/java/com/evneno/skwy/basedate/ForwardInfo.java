/*
 * A request to find a teacher. It holds the lesson, city code, address and coordinates,
 * requirements such as gender, location type, price level and trial, a note, the status text and
 * the teachers suggested for it. All fields are read-only through getters.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 课程助教：一条找老师的需求，及为其推荐的老师
 */
@SuppressWarnings("serial")
public class ForwardInfo extends AbstractAuditableEntity {

	private long lessonId;
	private String lessonName;
	private String cityCode;
	private String address;
	private double lat;
	private double lon;
	// 老师性别要求 "男"/"女"
	private String gender;
	private LessonSKU.LocationType locationType;
	// 价位
	private String rankPrice;
	// 是否需要试听
	private boolean trialable;
	// 留言
	private String note;
	private String statusText;
	/**
	 * The getter returns this list itself, so a caller's changes to it show here too.
	 */
	private List<TeacherInfo> teachers;

	public long getLessonId() {
		return lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getGender() {
		return gender;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public String getRankPrice() {
		return rankPrice;
	}

	public boolean isTrialable() {
		return trialable;
	}

	public String getNote() {
		return note;
	}

	public String getStatusText() {
		return statusText;
	}

	public List<TeacherInfo> getTeachers() {
		return teachers;
	}
}
