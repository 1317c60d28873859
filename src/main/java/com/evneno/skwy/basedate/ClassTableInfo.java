/*
 * Holds one scheduled class entry with lesson, teacher, place, date and time slots, flags for
 * refund, video, trial and packet, and a linked Evaluation and Review. Its status uses the nested
 * ClassTableStatus enum, whose constants carry a display string and a lowercase value string.
 * Instances are Serializable, so every object placed in its fields must also be serializable when
 * the entry is written out.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

public class ClassTableInfo implements Serializable {

	private boolean refund;
	protected String note;
	private boolean video;
	private boolean trial;
	private boolean packet;
	protected String teacherImageUrl;
	/**
	 * Backs both getTeacherId and getSubjectId, so setSubjectId overwrites the teacher id and the
	 * two getters always return the same number.
	 */
	protected long teacherId;
	private Evaluation evaluation;
	private Review review;
	/**
	 * Stored as given; nothing here checks the range or which day numbering is used.
	 */
	private int dayOfWeek;
	private ClassTableStatus status;
	private long id;
	private String lessonName;
	private String rank;
	private String timeSlot;
	private String address;
	/**
	 * Uses the LocationType enum nested in LessonSKU, the same type that CoursePrice and
	 * CourseInfo store.
	 */
	private LessonSKU.LocationType locationType;
	private String dateSlot;
	protected String contactPhone;
	protected String name;
	protected String imageUrl;

	public boolean isRefund() {
		return refund;
	}

	public void setRefund(boolean refund) {
		this.refund = refund;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	public boolean isPacket() {
		return packet;
	}

	public void setPacket(boolean packet) {
		this.packet = packet;
	}

	public String getTeacherImageUrl() {
		return teacherImageUrl;
	}

	public void setTeacherImageUrl(String teacherImageUrl) {
		this.teacherImageUrl = teacherImageUrl;
	}

	public long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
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
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getDateSlot() {
		return dateSlot;
	}
	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ClassTableStatus getStatus() {
		return status;
	}
	public void setStatus(ClassTableStatus status) {
		this.status = status;
	}

	public String getLessonName() {
		return lessonName;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getTimeSlot() {
		return timeSlot;
	}
	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}
	
	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}
	public void setLocationType(LessonSKU.LocationType locationType) {
		this.locationType = locationType;
	}

	/**
	 * Returns teacherId, since there is no separate subject id field; for example, after
	 * setTeacherId(7) this returns 7.
	 */
	public long getSubjectId() {
		return teacherId;
	}

	public void setSubjectId(long subjectId) {
		this.teacherId = subjectId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
/**
 * Constants map a lowercase value string to a display string. The display strings are not unique:
 * ATTENDED and EVALUATED share one, and so do FINISHED and PAID, so a display string cannot
 * identify a constant.
 */
public enum ClassTableStatus{

	APPOINTED("已预约","appointed"),
	CONFIRMED("已确认","confirmed"),
	CANCELED("已取消","canceled"),
	ATTENDING("上课中","attending"),
	ATTENDED("评价老师","attended"),
	REVIEWED("已评价","reviewed"),
	EVALUATED("评价老师","evaluated"),
	FINISHED("已完成","finished"),
	PAID("已完成","paid");

	private String displayName;
	private String value;
	/**
	 * Scans values() in declaration order and returns the display string of the first constant
	 * whose value equals the argument. For example, getName("paid") gives PAID's display string,
	 * while an unknown or null argument returns null.
	 */
	public static String getName(String value){
		for(ClassTableStatus type : values()){
			if(type.getValue().equals(value)){
				return type.displayName;
			}
		}
		return null;
	}
	private ClassTableStatus(String displayName,String value) {
		this.displayName = displayName;
		this.value = value;
	}

	/**
	 * Returns the display string rather than the constant name, so use name() or getValue() when a
	 * stable identifier is needed.
	 */
	public String toString() {
		return this.displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Changes the field on the shared enum constant, so every user of that constant in the process
	 * sees the new text, including getName and toString.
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

}
}
