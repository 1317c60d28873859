/*
 * One row of a teacher search: ids, profile text, images and video, teaching stats, the lowest
 * price, the distance and four service flags, all read through getters.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 老师列表项 (teacher search result).
 */
public class NewTeacher implements Serializable {
	/**
	 * id and teacherId are primitive longs, so both read 0 when never set.
	 */
	private long id;
	private long teacherId;
	private String teacherHashId;
	private String name;
	private String gender;
	private String introduction;
	/**
	 * This field is public, so code can read or assign it without going through getImageUrl.
	 */
	public String imageUrl;
	private String bigImageUrl;
	private String coverVideoUrl;
	private int teachAge;
	private int totalClass;
	private int totalReview;
	/**
	 * Kept as text, not a number, so it is shown exactly as received.
	 */
	private String minPrice;
	/**
	 * -1 when unknown.
	 */
	private double distance;
	/**
	 * The four flags default to false when never set.
	 */
	private boolean trialable;
	private boolean videoable;
	private boolean packetable;
	private boolean refundable;

	public long getId() {
		return id;
	}

	public long getTeacherId() {
		return teacherId;
	}

	public String getTeacherHashId() {
		return teacherHashId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public String getCoverVideoUrl() {
		return coverVideoUrl;
	}

	public int getTeachAge() {
		return teachAge;
	}

	public int getTotalClass() {
		return totalClass;
	}

	public int getTotalReview() {
		return totalReview;
	}

	public String getMinPrice() {
		return minPrice;
	}

	/**
	 * Check for -1 before formatting this as a distance.
	 */
	public double getDistance() {
		return distance;
	}

	public boolean isTrialable() {
		return trialable;
	}

	public boolean isVideoable() {
		return videoable;
	}

	public boolean isPacketable() {
		return packetable;
	}

	public boolean isRefundable() {
		return refundable;
	}
}
