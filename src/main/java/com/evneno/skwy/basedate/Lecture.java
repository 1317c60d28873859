/*
 * Extends BaseItem with lecture details: syllabus and timetable text, an address split into street
 * address, city and county, a contact phone, an owner string and an Item.CourseType. Every
 * accessor stores or returns the field unchanged, so any field that is not set remains null.
 */
package com.evneno.skwy.basedate;

//讲座
public class Lecture extends BaseItem{
	private String syllabus;
	/**
	 * Free text; no structured schedule is parsed from it here.
	 */
	private String timeTableInfo;
	private String address;
	private String contactPhone;
	private String owner;
	private String addressCity;
	private String county;
	/**
	 * Typed by the CourseType enum nested in Item.
	 */
	private Item.CourseType courseType;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getAddressCity() {
		return addressCity;
	}
	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getSyllabus() {
		return syllabus;
	}
	public void setSyllabus(String syllabus) {
		this.syllabus = syllabus;
	}
	public String getTimeTableInfo() {
		return timeTableInfo;
	}
	public void setTimeTableInfo(String timeTableInfo) {
		this.timeTableInfo = timeTableInfo;
	}
	public Item.CourseType getCourseType() {
		return courseType;
	}
	public void setCourseType(Item.CourseType courseType) {
		this.courseType = courseType;
	}
	
	
}
