/*
 * Carries six lists of SortOrder entries, grouped as sorts and types for activities, lectures and
 * promotion courses, alongside whatever AbstractAuditableEntity supplies. Each getter returns the
 * stored list itself and each setter keeps the caller's reference, so a change made through either
 * side is seen by both; a list that is never set stays null.
 */
package com.evneno.skwy.basedate;

import java.util.ArrayList;

public class ActivityTypeAndSortsInfo extends AbstractAuditableEntity {
	//活动分类
	private ArrayList<SortOrder> activity_sorts;
	private ArrayList<SortOrder> activity_types;
	private ArrayList<SortOrder> lecture_sorts;
	private ArrayList<SortOrder> promotion_course_sorts;
	//讲座
	private ArrayList<SortOrder> lecture_types;
	//推广课
	private ArrayList<SortOrder> promotion_course_types;
	
	/**
	 * Returns null until setLecture_sorts is called; nothing substitutes an empty list.
	 */
	public ArrayList<SortOrder> getLecture_sorts() {
		return lecture_sorts;
	}
	public void setLecture_sorts(ArrayList<SortOrder> lecture_sorts) {
		this.lecture_sorts = lecture_sorts;
	}
	public ArrayList<SortOrder> getPromotion_course_types() {
		return promotion_course_types;
	}
	public void setPromotion_course_types(
			ArrayList<SortOrder> promotion_course_types) {
		this.promotion_course_types = promotion_course_types;
	}
	public ArrayList<SortOrder> getLecture_types() {
		return lecture_types;
	}
	public void setLecture_types(ArrayList<SortOrder> lecture_types) {
		this.lecture_types = lecture_types;
	}
	public ArrayList<SortOrder> getActivity_sorts() {
		return activity_sorts;
	}
	/**
	 * Replaces the list reference outright; it does not merge with a list set earlier.
	 */
	public void setActivity_sorts(ArrayList<SortOrder> activity_sorts) {
		this.activity_sorts = activity_sorts;
	}
	public ArrayList<SortOrder> getActivity_types() {
		return activity_types;
	}
	public void setActivity_types(ArrayList<SortOrder> activity_types) {
		this.activity_types = activity_types;
	}
	public ArrayList<SortOrder> getPromotion_course_sorts() {
		return promotion_course_sorts;
	}
	public void setPromotion_course_sorts(
			ArrayList<SortOrder> promotion_course_sorts) {
		this.promotion_course_sorts = promotion_course_sorts;
	}
	
	
}
