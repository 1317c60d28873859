/*
 * Holds a lesson with its name, images, introduction, City, enabled flag, study count, sort order,
 * LessonCategory, LessonSKU list and EvaluationTemplate. Identity comes from the inherited id:
 * equals treats two Lesson objects as equal when their getId() values are equal, whatever their
 * other fields hold.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;
import java.util.List;

public class Lesson  extends AbstractAuditableEntity implements Serializable{
	private String name;
	private String imageUrl;
	private String introduction;
	private City city;
	private boolean enabled;
	/**
	 * Explicitly starts at 0, the same default an unset int field would have.
	 */
	private int lessonStudyNum=0;
	
	public int getLessonStudyNum() {
		return lessonStudyNum;
	}
	public void setLessonStudyNum(int lessonStudyNum) {
		this.lessonStudyNum = lessonStudyNum;
	}
	/**
	 * Requires this object's getId() to be non-null, since equals is called on it. A null or
	 * non-Lesson argument fails instanceof and returns false, and the argument's id may be null.
	 */
	@Override
	public boolean equals(Object object){
		if(object instanceof Lesson){
			Lesson lesson = (Lesson) object;
			return this.getId().equals(lesson.getId());
		}else{
			return false;
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String lessonName) {
		this.name = lessonName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	private int sortOrder;

	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int orderBy) {
		this.sortOrder = orderBy;
	}
	private LessonCategory category;
	public LessonCategory getCategory() {
		return category;
	}
	public void setCategory(LessonCategory lessonCategory) {
		this.category = lessonCategory;
	}
	/**
	 * Keeps the caller's list reference, and getSkuList returns it unchanged; it stays null until
	 * set.
	 */
	private List<LessonSKU> skuList;
	public List<LessonSKU> getSkuList() {
		return skuList;
	}
	public void setSkuList(List<LessonSKU> lessonPricings) {
		this.skuList = lessonPricings;
	}
	private String bigImageUrl;
	public String getBigImageUrl() {
		return bigImageUrl;
	}
	public void setBigImageUrl(String bigImage) {
		this.bigImageUrl = bigImage;
	}
	
	private EvaluationTemplate evaluationTemplate;

	public EvaluationTemplate getEvaluationTemplate() {
		return evaluationTemplate;
	}

	public void setEvaluationTemplate(EvaluationTemplate evaluationTemplate) {
		this.evaluationTemplate = evaluationTemplate;
	}

}
