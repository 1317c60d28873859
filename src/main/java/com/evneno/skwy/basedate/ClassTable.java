/*
 * Holds one scheduled class: the lesson, student, teacher and lesson SKU it ties together, its
 * address, day and time slots, current status, the ClassTableLog history of status changes, and
 * its evaluation and review. The nested ClassTableStatus enum gives each status a Chinese display
 * label and a lowercase value code, and maps a code back to its label.
 */
package com.evneno.skwy.basedate;

import java.util.List;

@SuppressWarnings("serial")
public class ClassTable extends AbstractAuditableEntity {
	public enum ClassTableStatus {
		APPOINTED("已预约","appointed"), // 0，已预约
		CONFIRMED("已确认","confirmed"), // 1，已确认
		CANCELED("已取消","canceled"), // 2，已取消
		ATTENDING("上课中","attending"), // 3,已开始
		ATTENDED("已上课","attended"), // 4,已结束
		REVIEWED("已评价","reviewed"), // 5，已点评
		EVALUATED("已评估","evaluated"), // 6，已评估
		FINISHED("以完成","finished"),
		PAID("已支付","paid");

		private String displayName;
		private String value;
		private ClassTableStatus(String displayName,String value){
			this.displayName = displayName;
			this.value = value;
		}
		
		/**
		 * Scans every constant in declaration order, comparing value codes; an unknown code or
		 * null matches nothing and returns null. Example: getName("paid") returns the display
		 * label of PAID.
		 */
		public static String getName(String value){
			for (ClassTableStatus type : ClassTableStatus.values()) {
				if(type.getValue().equals(value))
					return type.displayName;
			}
			return null;
		}
		
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * Enum constants are single shared instances, so this changes the label for every use of
		 * the constant in the whole process.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public String getValue() {
			return value;
		}
		/**
		 * Changing a code also changes what getName matches in every later lookup.
		 */
		public void setValue(String value) {
			this.value = value;
		}
		/**
		 * String conversion shows the Chinese label rather than the constant name.
		 */
		@Override
		public String toString() {
			return displayName;
		}
	};

	
	private Lesson lesson;
	private Student student;
	private Teacher teacher;
	private String address;
	private ClassTableStatus status;
	private LessonSKU lessonSKU;
	
	
	/*************存储日期、周次信息***************/
	private int dayOfWeek;
	private String dateSlot;
	private String timeSlot;
	
	private List<ClassTableLog> classTableLogs;
	
	private Evaluation evaluation;
	private Review review;
	
	/**
	 * Stored alongside the lessonSKU object; neither setter updates the other, so they stay in
	 * step only if callers set both.
	 */
	private Long lessonSKUId;
	
	/**
	 * Teacher name and phone are plain strings kept next to the teacher reference; nothing here
	 * fills them from it.
	 */
	private String teacherName;
	private String teacherContactPhone;
	
	
	public String getTeacherContactPhone() {
		return teacherContactPhone;
	}
	public void setTeacherContactPhone(String teacherContactPhone) {
		this.teacherContactPhone = teacherContactPhone;
	}
	public Lesson getLesson() {
		return lesson;
	}
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}
	public Student getStudent() {
		return student;
	}
	public void setStudent(Student student) {
		this.student = student;
	}
	public Teacher getTeacher() {
		return teacher;
	}
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public LessonSKU getLessonSKU() {
		return lessonSKU;
	}
	public void setLessonSKU(LessonSKU lessonSKU) {
		this.lessonSKU = lessonSKU;
	}
	public ClassTableStatus getStatus() {
		return status;
	}
	/**
	 * Only replaces the field; no entry is added to classTableLogs.
	 */
	public void setStatus(ClassTableStatus stat) {
		this.status = stat;
	}
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public String getDateSlot() {
		return dateSlot;
	}
	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}
	public String getTimeSlot() {
		return timeSlot;
	}
	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}
	public List<ClassTableLog> getClassTableLogs() {
		return classTableLogs;
	}
	public void setClassTableLogs(List<ClassTableLog> classTableLogs) {
		this.classTableLogs = classTableLogs;
	}
	public Evaluation getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}
	public Review getReview() {
		return review;
	}
	public void setReview(Review review) {
		this.review = review;
	}
	public Long getLessonSKUId() {
		return lessonSKUId;
	}
	public void setLessonSKUId(Long lessonSKUId) {
		this.lessonSKUId = lessonSKUId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
