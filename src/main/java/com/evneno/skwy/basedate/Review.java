/*
 * Carries one review of a lesson. It holds the reviewer's display name, image and city, the lesson
 * and its name, and the teacher's city. It also holds three integer scores for service, profession
 * and timing, a message, a rank, optional image URLs and a ReviewType. The nested ReviewType turns
 * a stored code string into a display name through getName. Teacher keeps a list of these as its
 * top reviews, and TeacherStatistics holds the same three score kinds as nullable doubles.
 */
package com.evneno.skwy.basedate;

import java.util.List;

public class Review extends AbstractAuditableEntity {
	/**
	 * Fixed so that serialized instances stay compatible while the class changes;
	 * getSerialVersionUID exposes it.
	 */
	private static final long serialVersionUID = -6004104085298590408L;

	public enum ReviewType {
		CLASS_TABLE("约课型", "class_table"),
		INVITATION("邀请评价", "invitation"),
		GENERAL("评价", "general");

		/**
		 * Returns the display name of the constant whose code equals the argument, or null when
		 * none does. Matching is exact and the codes are lowercase, so "GENERAL" finds nothing.
		 */
		public static String getName(String value) {
			for (ReviewType type : ReviewType.values()) {
				if (type.getValue().equals(value)) {
					return type.displayName;
				}
			}
			return null;
		}

		private ReviewType(String displayName, String value) {
			this.displayName = displayName;
			this.value = value;
		}

		private String displayName;
		private String value;

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * These setters mutate shared enum constants, which affects every review and later getName
		 * calls.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}

	// fields
	private java.lang.String lesson;

	private java.lang.String lessonName;
	private java.lang.String studentDisplayName;
	private java.lang.String studentImageUrl;

	private java.lang.String studentCity;
	private java.lang.String teacherCity;
	/**
	 * Scores are primitive ints, so an unset score reads as 0 rather than null.
	 */
	private int serviceScore;
	private int professionScore;
	private int timingScore;
	private java.lang.String message;
	private java.lang.String rank;

	private ReviewType type;

	/**
	 * Null until setImages is called; the setter stores the list it is given.
	 */
	private List<String> images;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public java.lang.String getLessonName() {
		return lessonName;
	}

	public void setLessonName(java.lang.String lessonName) {
		this.lessonName = lessonName;
	}

	public java.lang.String getRank() {
		return rank;
	}

	public void setRank(java.lang.String rank) {
		this.rank = rank;
	}

	public java.lang.String getStudentDisplayName() {
		return studentDisplayName;
	}

	public void setStudentDisplayName(java.lang.String studentDisplayName) {
		this.studentDisplayName = studentDisplayName;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * The lesson is held as a String here, unlike the Long lesson field of LessonSKU.
	 */
	public java.lang.String getLesson() {
		return lesson;
	}

	public void setLesson(java.lang.String lesson) {
		this.lesson = lesson;
	}

	public java.lang.String getStudentCity() {
		return studentCity;
	}

	public void setStudentCity(java.lang.String studentCity) {
		this.studentCity = studentCity;
	}

	public java.lang.String getTeacherCity() {
		return teacherCity;
	}

	public void setTeacherCity(java.lang.String teacherCity) {
		this.teacherCity = teacherCity;
	}

	public java.lang.String getStudentImageUrl() {
		return studentImageUrl;
	}

	public void setStudentImageUrl(java.lang.String studentImageUrl) {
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

	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public ReviewType getType() {
		return type;
	}

	public void setType(ReviewType type) {
		this.type = type;
	}

}
