/*
 * Links one lesson SKU and one teacher by Long values rather than object references and gives that
 * pairing its own price. getPrice prints the price as text, dropping a zero fraction the way
 * LessonSKU does.
 */
package com.evneno.skwy.basedate;

public class TeacherLessonSKU extends AbstractAuditableEntity{
	private Long lessonSKU;
	private Long teacher;
	double price;
	
	
	public Long getTeacher() {
		return teacher;
	}

	public void setTeacher(Long teacher) {
		this.teacher = teacher;
	}

	public Long getLessonSKU() {
		return lessonSKU;
	}

	public void setLessonSKU(Long lessonSKU) {
		this.lessonSKU = lessonSKU;
	}

	/**
	 * For example, 80.0 gives "80" and 80.5 gives "80.5".
	 */
	public String getPrice() {
		int minPriceInt = (int) price;
		if (price == (double) minPriceInt) {
			return new Integer(minPriceInt).toString();
		} else {
			return String.valueOf(price);
		}
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	
}
