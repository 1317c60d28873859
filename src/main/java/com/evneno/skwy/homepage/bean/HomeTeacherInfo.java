/*
 * A popular teacher record on the find page with read-only accessors for hashid, name, title,
 * subtitle, bigImageUrl, coverVideoUrl, teachAge and minPrice. There are no setters.
 */
package com.evneno.skwy.homepage.bean;

/**
 * 发现页热门老师
 */
public class HomeTeacherInfo {
	private String hashid;
	private String name;
	private String title;
	private String subtitle;
	private String bigImageUrl;
	private String coverVideoUrl;
	private int teachAge;
	private double minPrice;

	public String getHashid() {
		return hashid;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public String getCoverVideoUrl() {
		return coverVideoUrl;
	}

	public int getTeachAge() {
		return teachAge;
	}

	public double getMinPrice() {
		return minPrice;
	}
}
