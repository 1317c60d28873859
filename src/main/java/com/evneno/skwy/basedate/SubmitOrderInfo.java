/*
 * Bundles what the buy screens chose into one Serializable object that travels to the order
 * screen: teacher, course, price, promotion, address, quantity, lesson, SKU and amount. Screens
 * fill it through the setters, and nothing in the class derives one field from another.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 提交订单信息, handed from the buy screens to SubmitOrderActivity.
 */
public class SubmitOrderInfo implements Serializable {
	private Teacher teacher;
	private CourseFacade courseFacade;
	private CoursePrice coursePrice;
	private PromotionPolicy promotionPolicy;//null: 无优惠
	private Address address;
	/**
	 * Both getQuantity and getCourseQuantity return this one field, so setQuantity changes both.
	 */
	private int quantity;
	/**
	 * Stored exactly as the caller passes it; it is not computed here from the price or the
	 * promotion.
	 */
	private double promotionPrice;
	private Lesson lesson;
	private LessonSKU lessonSKU;
	/**
	 * The amount is kept as a String from the caller and is not calculated from price times
	 * quantity.
	 */
	private String amount;

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public CourseFacade getCourseFacade() {
		return courseFacade;
	}

	public void setCourseFacade(CourseFacade courseFacade) {
		this.courseFacade = courseFacade;
	}

	public CoursePrice getCoursePrice() {
		return coursePrice;
	}

	public void setCoursePrice(CoursePrice coursePrice) {
		this.coursePrice = coursePrice;
	}

	public PromotionPolicy getPromotionPolicy() {
		return promotionPolicy;
	}

	public void setPromotionPolicy(PromotionPolicy promotionPolicy) {
		this.promotionPolicy = promotionPolicy;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * 课程数: the number of lessons bought, i.e. the quantity.
	 */
	public int getCourseQuantity() {
		return quantity;
	}

	public void setPromotionPrice(double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	public void setLessonSKU(LessonSKU lessonSKU) {
		this.lessonSKU = lessonSKU;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
