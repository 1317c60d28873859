package com.evneno.skwy.basedate;

/**
 * Pairs one price with the LessonSKU.LocationType it applies to, plus a course reference.
 * CourseFacade reads the price and location type to pick the minimum price or the price for a
 * given type.
 */
public class CoursePrice extends AbstractAuditableEntity{
	private static final long serialVersionUID = 4802732194180455466L;
	/**
	 * Held as a nullable Long, not as a CourseFacade object.
	 */
	private Long course;
	
	
	 /**
	 * 价格
	 * 
	 * 
	 */
	private double price;

	/**
	 * 
	 * <p>
	 * 授课方式
	 * </p>
	 */
	private LessonSKU.LocationType locationType;
	
	
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LessonSKU.LocationType locationType) {
		this.locationType = locationType;
	}

	public Long getCourse() {
		return course;
	}

	public void setCourse(Long course) {
		this.course = course;
	}
}
