/*
 * Describes one sellable lesson offering: a price range, a location type, an enabled flag,
 * discount and introduction text, an image and a set of teachers. Prices are stored as doubles but
 * read back as text through getMinPrice and getMaxPrice, which drop a zero fraction. The nested
 * LocationType maps a stored code to a display name, and Teacher uses it too. Equality goes by the
 * id from AbstractAuditableEntity.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;
import java.util.Set;

public class LessonSKU extends AbstractAuditableEntity implements Serializable{
	public enum LocationType {

		STUDENT_LOC("老师上门", "STUDENT_LOC"), TEACHER_LOC("学生上门", "TEACHER_LOC"), SERVICE_LOC(
				"线下体验点", "SERVICE_LOC"),
				;

		/**
		 * Scans values() in order and returns the display name of the constant whose code equals
		 * the argument; an unknown or null code gives null.
		 */
		public static String getName(String value) {
			for (LocationType type : LocationType.values()) {
				if (type.getValue().equals(value)) {
					return type.displayName;
				}
			}
			return null;
		}

		private LocationType(String displayName, String value) {
			this.displayName = displayName;
			this.value = value;
		}

		private String displayName;
		private String value;

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Enum constants are shared single instances, so these setters change the name or code for
		 * every user of the constant and for later getName lookups.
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
	private Long lesson;
	private java.lang.String rank;
	private double minPrice;
	private double maxPrice;
	private LocationType locationType;
	private boolean enabled;
	private String discount;
	private String introduction;
	private String imageUrl;
	/**
	 * Membership follows Teacher.equals and hashCode, which compare ids.
	 */
	private Set<Teacher> teachers;


	public Long getLesson() {
		return lesson;
	}

	public void setLesson(Long lesson) {
		this.lesson = lesson;
	}

	public java.lang.String getRank() {
		return rank;
	}

	public void setRank(java.lang.String rank) {
		this.rank = rank;
	}

	/**
	 * Truncates to int and prints the integer when nothing was lost, so 120.0 gives "120" and 99.5
	 * gives "99.5". Beyond int range the check fails and the double prints instead, e.g. "3.0E9".
	 */
	public java.lang.String getMinPrice() {
		int minPriceInt = (int) minPrice;
		if (minPrice == (double) minPriceInt) {
			return new Integer(minPriceInt).toString();
		} else {
			return String.valueOf(minPrice);
		}
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public java.lang.String getMaxPrice() {
		int maxPriceInt = (int) maxPrice;
		if (maxPrice == (double) maxPriceInt) {
			return new Integer(maxPriceInt).toString();
		} else {
			return String.valueOf(maxPrice);
		}
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public java.lang.String getDiscount() {
		return discount;
	}

	public void setDiscount(java.lang.String discount) {
		this.discount = discount;
	}

	public Set<Teacher> getTeachers() {
		return teachers;
	}

	public void setTeachers(Set<Teacher> teachers) {
		this.teachers = teachers;
	}

	public java.lang.String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(java.lang.String introduction) {
		this.introduction = introduction;
	}

	public java.lang.String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(java.lang.String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Null and non-LessonSKU arguments give false before getId is called.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof LessonSKU)) {
			return false;
		}
		LessonSKU rhs = (LessonSKU) object;
		return this.getId().equals(rhs.getId());
	}
}
