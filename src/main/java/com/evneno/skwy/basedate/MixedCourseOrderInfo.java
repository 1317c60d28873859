package com.evneno.skwy.basedate;

/**
 * 课程订单列表的条目：课程订单（COURSE_ORDER）或班课订单（LECTURE_ORDER）。
 * The course-order list is parsed as this class and its rows are cast by type to CourseOrderInfo
 * or to this class, so it extends CourseOrderInfo.
 */
@SuppressWarnings("serial")
public class MixedCourseOrderInfo extends CourseOrderInfo {

	// 班课名称
	private String name;
	// 授课老师/机构
	private String owner;
	private String summary;
	// 班课 id，用于打开详情页
	private long itemId;

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public String getSummary() {
		return summary;
	}

	public long getItemId() {
		return itemId;
	}
}
