/*
 * Serializable carrier of a hash id, a distance and a lesson id. Distance is a primitive that
 * reads 0.0 when never set, while lessonId is a boxed Long that stays null until set.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

/**
 * 
 * 说明：跳转到老师信息详情
 */
public class  ToTeacherDetialFacade implements Serializable{
	private double distance;
	private String  hashId;
	private Long lessonId;
	
	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getHashId() {
		return hashId;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}

}
