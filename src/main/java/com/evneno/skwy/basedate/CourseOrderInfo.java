/*
 * A course order that extends Order with teacher and lesson display fields, the location type,
 * pricing, quantity and coupon usage, all read-only through getters.
 */
package com.evneno.skwy.basedate;

/**
 * 课程订单
 */
@SuppressWarnings("serial")
public class CourseOrderInfo extends Order {

	// 星级 "3"/"4"/"5"
	private String rank;
	// 是否试听课
	private boolean trial;
	// 是否视频课
	private boolean video;
	private String imageUrl;
	private String teacherName;
	private String lessonName;
	private String address;
	/**
	 * This reuses the enum from LessonSKU and stays null when not set.
	 */
	private LessonSKU.LocationType locationType;
	// 单价
	private double unitPrice;
	// 课时数
	private int quantity;
	/**
	 * The display text for the quantity, kept beside the numeric quantity above.
	 */
	private String quantityTitle;
	// 使用的优惠券数，0 为未使用
	private int couponUsed;
	// 优惠金额
	private double discount;
	/**
	 * This is a primitive long, so it reads 0 when never set.
	 */
	private long courseCreditId;

	public String getRank() {
		return rank;
	}

	/**
	 * The trial and video flags are primitives and default to false when absent.
	 */
	public boolean isTrial() {
		return trial;
	}

	public boolean isVideo() {
		return video;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getAddress() {
		return address;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getQuantityTitle() {
		return quantityTitle;
	}

	public int getCouponUsed() {
		return couponUsed;
	}

	public double getDiscount() {
		return discount;
	}

	public long getCourseCreditId() {
		return courseCreditId;
	}
}
