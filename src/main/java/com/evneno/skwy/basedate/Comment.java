/*
 * Holds one student review of a lesson: the attached image list, the reviewer's avatar URL and
 * display name, three separate ratings, a free-text message and the lesson label. Every field is
 * public and also has a plain getter and setter, so both paths read and write the same value.
 */
package com.evneno.skwy.basedate;

import java.util.List;

public class Comment extends AbstractAuditableEntity {
	public List<String> images;
	public String studentImageUrl;
	/**
	 * The three ratings are plain ints with no range check here, and a rating that was never set
	 * reads as 0.
	 */
	public int serviceScore; //服务态度
	public int professionScore;//专业指导
	public int timingScore;//教学准时
	public String message;
	public String studentDisplayName;
	public String lesson;
	
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public String getStudentImageUrl() {
		return studentImageUrl;
	}
	public void setStudentImageUrl(String studentImageUrl) {
		this.studentImageUrl = studentImageUrl;
	}
	public int getServiceScore() {
		return serviceScore;
	}
	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}
	public int getProfessionScore() {
		return professionScore;
	}
	public void setProfessionScore(int professionScore) {
		this.professionScore = professionScore;
	}
	public int getTimingScore() {
		return timingScore;
	}
	public void setTimingScore(int timingScore) {
		this.timingScore = timingScore;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getStudentDisplayName() {
		return studentDisplayName;
	}
	public void setStudentDisplayName(String studentDisplayName) {
		this.studentDisplayName = studentDisplayName;
	}
	public String getLesson() {
		return lesson;
	}
	public void setLesson(String lesson) {
		this.lesson = lesson;
	}
}
