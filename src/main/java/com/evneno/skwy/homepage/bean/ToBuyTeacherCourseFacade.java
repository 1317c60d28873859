/*
 * Serializable bundle of a teacher id given at construction, plus optional hash, course and
 * promotion ids and a Teacher object, all null until set. A Teacher that is set is written out
 * with the bundle, so it must be serializable.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.Teacher;

import java.io.Serializable;

public class ToBuyTeacherCourseFacade implements Serializable{
	private String teacherId;
	private String hashId;
	private String courseId;
	private String promotionId;
	private Teacher teacher;

	public ToBuyTeacherCourseFacade(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getHashId() {
		return hashId;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
}
