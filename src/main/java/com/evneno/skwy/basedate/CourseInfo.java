package com.evneno.skwy.basedate;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a course record with its CreditStatus, three integer balance counts, lesson and teacher
 * details, location, contact phone and the list of ClassTableInfo entries under it. All members
 * are plain getters and setters with no checks, so rules such as remainBalance staying within
 * totalBalance are not enforced here. The nested CreditStatus enum maps lowercase value strings to
 * display strings in the same way as ClassTableInfo.ClassTableStatus.
 */
public class CourseInfo implements Serializable{
	private CreditStatus status;

	private long id;
	private long teacherId;
	
	/**
	 * totalBalance, remainBalance and refundBalance are independent ints; updating one never
	 * adjusts the others.
	 */
	private int totalBalance;
	
	private int remainBalance;

	private String lessonName;

	private String rank;

	private LessonSKU.LocationType locationType;

	/**
	 * An int paired with teacherPublishedTimeNote below; the two are set separately and nothing
	 * keeps them consistent.
	 */
	private int teacherPublishedTime;
	
	private String teacherPublishedTimeNote;

	private String address;

	private String imageUrl;

	private String teacherImageUrl;
	
	private String teacherName;
	
	/**
	 * Holds the caller's list reference as is, and getClassTables returns that same list; it stays
	 * null until set.
	 */
	private List<ClassTableInfo> classTables;

	private String contactPhone;
	
	private int refundBalance;
	private boolean refund;
	private boolean video;
	public boolean isRefund() {
		return refund;
	}
	public void setRefund(boolean refund) {
		this.refund = refund;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	private	boolean packet;
	private	boolean trial;
	
	public int getRefundBalance() {
		return refundBalance;
	}
	public void setRefundBalance(int refundBalance) {
		this.refundBalance = refundBalance;
	}
	public boolean isPacket() {
		return packet;
	}
	public void setPacket(boolean packet) {
		this.packet = packet;
	}
	public boolean isTrial() {
		return trial;
	}
	public void setTrial(boolean trial) {
		this.trial = trial;
	}
	public int getTeacherPublishedTime() {
		return teacherPublishedTime;
	}

	public void setTeacherPublishedTime(int teacherPublishedTime) {
		this.teacherPublishedTime = teacherPublishedTime;
	}
	
	public String getTeacherPublishedTimeNote() {
		return teacherPublishedTimeNote;
	}
	public void setTeacherPublishedTimeNote(String teacherPublishedTimeNote) {
		this.teacherPublishedTimeNote = teacherPublishedTimeNote;
	}
	public String getTeacherImageUrl() {
		return teacherImageUrl;
	}

	public void setTeacherImageUrl(String teacherImageUrl) {
		this.teacherImageUrl = teacherImageUrl;
	}

	public CreditStatus getStatus() {
		return status;
	}

	public void setStatus(CreditStatus status) {
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public int getTotalBalance() {
		return totalBalance;
	}
	public void setTotalBalance(int totalBalance) {
		this.totalBalance = totalBalance;
	}
	public int getRemainBalance() {
		return remainBalance;
	}
	public void setRemainBalance(int remainBalance) {
		this.remainBalance = remainBalance;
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
	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}
	public void setLocationType(LessonSKU.LocationType locationType) {
		this.locationType = locationType;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public long getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(long teacherId) {
		this.teacherId = teacherId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public List<ClassTableInfo> getClassTables() {
		return classTables;
	}

	public void setClassTables(List<ClassTableInfo> classTables) {
		this.classTables = classTables;
	}


	
	/**
	 * Each constant carries a distinct display string and a distinct value string, so getName maps
	 * each known value to exactly one display string.
	 */
	public enum CreditStatus{
		
		UNPAID("待支付","unpaid"),
		OPENING("开课中","opening"),
		FINISHED("已完结","finished"),
		CANCELED("已取消","canceled"),
		REFUND("已退款","refund");

		private String displayName;
		private String value;		

		/**
		 * Does a linear scan over values(). For example, getName("refund") returns REFUND's
		 * display string, while null or an unmatched string returns null.
		 */
		public static String getName(String value){
			for(CreditStatus type : values()){
				if(type.getValue().equals(value)){
					return type.displayName;
				}
			}
			return null;
		}
		
		private CreditStatus(String displayName,String value){
			this.displayName = displayName;
			this.value = value;
		}

		/**
		 * Returns the display string, not the constant name, so valueOf(toString()) would throw;
		 * persist name() or getValue() instead.
		 */
		public String toString(){
			return this.displayName;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Mutates the shared constant, so the change is visible across the process to getName,
		 * toString and every holder of this constant.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Changing the value string alters what getName matches. If two constants are given the
		 * same value, getName returns the display string of the one declared first.
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

}
