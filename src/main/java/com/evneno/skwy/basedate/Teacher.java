/*
 * Carries a teacher's profile for display and lookup. It holds identity and contact fields and
 * location data such as city, cityCounty, addresses, distance and service site. It also holds
 * media, certifications, experience, schools, reviews, courses, lesson SKUs and statistics. Apart
 * from plain accessors, its only logic is equality: two instances are equal only when both have
 * the same non-null id from AbstractAuditableEntity, and hashCode follows that id. The location
 * type reuses LessonSKU.LocationType, and per-teacher prices live in TeacherLessonSKU entries
 * rather than here.
 */
package com.evneno.skwy.basedate;

import java.util.ArrayList;
import java.util.List;

public class Teacher extends AbstractAuditableEntity {

	// fields
	private String gender;
	/**
	 * Both age and teachAge are plain ints, so unset values read as 0.
	 */
	private int age;
	private List<TeExtSchool> schoolList;
	private String name;
	private String phone;
	/**
	 * Kept apart from phone; nothing here falls back from one to the other.
	 */
	private String contactPhone;
	private boolean enabled;
	/**
	 * Stored as given by setDistance; nothing in this class computes it from addresses or city.
	 */
	private double distance;
	/**
	 * Shares the enum of LessonSKU, so codes and display names are the same for both classes.
	 */
	private LessonSKU.LocationType locationType;
	private String introduction;
	private Institution institution;
	private String cityCounty;
	private List<Address> addressList;
	/**
	 * Kept apart from name; getName never falls back to it.
	 */
	private String realName;
	private String imageUrl;
	/**
	 * This field and bigImageUrl are public and also have getters and setters, so callers may
	 * bypass the accessors.
	 */
	public String shortDescription;
	public String bigImageUrl;
	/**
	 * Declared as ArrayList rather than List, so setAlbum and setVideoList accept only ArrayList
	 * instances.
	 */
	private ArrayList<UserMedia> album;
	private ArrayList<UserMedia> videoList;
	private List<String> titleAward;
	private List<TeExtExperience> experienceList;
	// 认证信息
	private List<TeCertificationFacade> certificationList;
	private int teachAge;
	private String ssid;
	private UserMedia coverImage;
	private UserMedia coverVideo;
	private City city;
	/**
	 * Kept separately from addressList and not checked against it here.
	 */
	private Address defaultAddress;

	private boolean supportCustomizedCourseCredit; //是否支持定制课时
	/**
	 * A text note that goes with the int publishedTime. The two are set independently, and
	 * TeacherTime keeps its own publishedTime as a long per date slot.
	 */
	private String publishedTimeNote;
	private int publishedTime;
	/**
	 * Stored as given; nothing in this class limits or orders the reviews.
	 */
	private List<Review> topReviews;
	private List<CourseFacade> courseFacades;
	private List<PushInfo> pushInfoList;
	private String idCardImageUrl;//身份证照片
	/**
	 * Holds a single TeacherProfileAudit value set separately from profileStatus; this class keeps
	 * no link between the two.
	 */
	private TeacherProfileStatus.TeacherProfileAudit overallStatus;

	public boolean isSupportCustomizedCourseCredit() {
		return supportCustomizedCourseCredit;
	}

	public void setSupportCustomizedCourseCredit(
			boolean supportCustomizedCourseCredit) {
		this.supportCustomizedCourseCredit = supportCustomizedCourseCredit;
	}

	private TeacherProfileStatus profileStatus;

	private ServiceSite serviceSite;

	public ArrayList<UserMedia> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<UserMedia> videoList) {
		this.videoList = videoList;
	}

	/**
	 * 配套商品表
	 */
	private List<TeacherLessonSKU> teacherLessonSKUs;
	/**
	 * Held by reference and only replaced through setTeacherStatistics.
	 */
	private TeacherStatistics teacherStatistics;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public UserMedia getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(UserMedia coverImage) {
		this.coverImage = coverImage;
	}

	public UserMedia getCoverVideo() {
		return coverVideo;
	}

	public void setCoverVideo(UserMedia coverVideo) {
		this.coverVideo = coverVideo;
	}

	public String getPublishedTimeNote() {
		return publishedTimeNote;
	}

	public void setPublishedTimeNote(String publishedTimeNote) {
		this.publishedTimeNote = publishedTimeNote;
	}

	public List<TeExtExperience> getExperienceList() {
		return experienceList;
	}

	public void setExperienceList(List<TeExtExperience> experienceList) {
		this.experienceList = experienceList;
	}

	public int getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(int publishedTime) {
		this.publishedTime = publishedTime;
	}

	public List<Review> getTopReviews() {
		return topReviews;
	}

	public void setTopReviews(List<Review> topReviews) {
		this.topReviews = topReviews;
	}

	public List<CourseFacade> getCourseFacades() {
		return courseFacades;
	}

	public void setCourseFacades(List<CourseFacade> courseFacades) {
		this.courseFacades = courseFacades;
	}

	public List<TeCertificationFacade> getCertificationList() {
		return certificationList;
	}

	public void setCertificationList(
			List<TeCertificationFacade> certificationList) {
		this.certificationList = certificationList;
	}

	public Institution getInstitution() {
		return institution;
	}

	public void setInstitution(Institution institution) {
		this.institution = institution;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public ArrayList<UserMedia> getAlbum() {
		return album;
	}

	public void setAlbum(ArrayList<UserMedia> album) {
		this.album = album;
	}

	public List<String> getTitleAward() {
		return titleAward;
	}

	public void setTitleAward(List<String> titleAward) {
		this.titleAward = titleAward;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LessonSKU.LocationType locationType) {
		this.locationType = locationType;
	}

	public String getCityCounty() {
		return cityCounty;
	}

	public void setCityCounty(String cityCounty) {
		this.cityCounty = cityCounty;
	}

	public int getTeachAge() {
		return teachAge;
	}

	public void setTeachAge(int teachAge) {
		this.teachAge = teachAge;
	}

	public String getHashid() {
		return hashid;
	}

	public void setHashid(String hashid) {
		this.hashid = hashid;
	}

	private String hashid;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public List<TeExtSchool> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<TeExtSchool> schoolList) {
		this.schoolList = schoolList;
	}

	public java.lang.String getName() {
		return name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public java.lang.String getPhone() {
		return phone;
	}

	public void setPhone(java.lang.String phone) {
		this.phone = phone;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public java.lang.String getGender() {
		return gender;
	}

	public void setGender(java.lang.String gender) {
		this.gender = gender;
	}

	public boolean isFullTime() {
		return isFullTime;
	}

	public void setIsFullTime(boolean isFullTime) {
		this.isFullTime = isFullTime;
	}

	/**
	 * Starts false, so a teacher reads as not full-time until setIsFullTime(true) is called.
	 */
	private boolean isFullTime = false;

	private Account account;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public java.lang.String getSsid() {
		return ssid;
	}

	public void setSsid(java.lang.String ssid) {
		this.ssid = ssid;
	}

	public java.lang.String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(java.lang.String introduction) {
		this.introduction = introduction;
	}

	public List<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

	public java.lang.String getImageUrl() {
		return imageUrl;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Address getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(Address defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public void setImageUrl(java.lang.String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<PushInfo> getPushInfoList() {
		return pushInfoList;
	}

	public void setPushInfoList(List<PushInfo> pushInfoList) {
		this.pushInfoList = pushInfoList;
	}

	public TeacherProfileStatus getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(TeacherProfileStatus profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getIdCardImageUrl() {
		return idCardImageUrl;
	}

	public void setIdCardImageUrl(String idCardImageUrl) {
		this.idCardImageUrl = idCardImageUrl;
	}

	public TeacherProfileStatus.TeacherProfileAudit getOverallStatus() {
		return overallStatus;
	}

	public void setOverallStatus(TeacherProfileStatus.TeacherProfileAudit overallStatus) {
		this.overallStatus = overallStatus;
	}

	public ServiceSite getServiceSite() {
		return serviceSite;
	}

	public void setServiceSite(ServiceSite serviceSite) {
		this.serviceSite = serviceSite;
	}

	/**
	 * Each TeacherLessonSKU pairs a lessonSKU value and a teacher value with a price, so this list
	 * is where per-teacher prices are found.
	 */
	public List<TeacherLessonSKU> getTeacherLessonSKUs() {
		return teacherLessonSKUs;
	}

	public void setTeacherLessonSKUs(List<TeacherLessonSKU> teacherLessonSKUs) {
		this.teacherLessonSKUs = teacherLessonSKUs;
	}

	public TeacherStatistics getTeacherStatistics() {
		return teacherStatistics;
	}

	public void setTeacherStatistics(TeacherStatistics teacherStatistics) {
		this.teacherStatistics = teacherStatistics;
	}

	/**
	 * The same teacher read from two answers is one teacher: MyTeacherActivity finds a taught
	 * teacher among the followed ones with List.contains and unfollows with List.remove.
	 */
	@Override
	public boolean equals(Object object) {
		// instanceof rejects null and other types. A null id on this side makes the result false
		// for any argument, itself included, so teachers without an id are never matched by
		// contains or remove.
		if (object instanceof Teacher) {
			return this.getId() != null && this.getId().equals(((Teacher) object).getId());
		} else {
			return false;
		}
	}

	/**
	 * Keeps the equals contract: equal teachers share a non-null id and therefore a hash code,
	 * while every teacher without an id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}

}
