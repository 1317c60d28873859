/*
 * Activity detail built on the item fields in BaseItem. It adds a title, a short description, a
 * cover image, timetable text and the number already applied, all read-only.
 */
package com.evneno.skwy.basedate;

/**
 * 热门活动（商品、特惠课程详情也按此读取）
 */
public class Activity extends BaseItem {

	private String title;
	private String shortDescription;
	private String coverImgUrl;
	private String timeTableInfo;
	// 已报名人数
	private int currentApplied;

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public String getTimeTableInfo() {
		return timeTableInfo;
	}

	public int getCurrentApplied() {
		return currentApplied;
	}
}
