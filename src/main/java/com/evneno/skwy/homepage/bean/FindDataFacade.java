/*
 * Carries four lists for one screen's data: operation banners, hot lectures, hot goods and hot
 * teachers as HomeTeacherInfo. There are only plain getters and setters, and a list that was never
 * set stays null, so callers must check each one before use.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.Goods;
import com.evneno.skwy.basedate.Lecture;

import java.util.List;

public class FindDataFacade {
	private List<Banner> banner_operation;
	private List<Lecture> hot_lectures;
	private List<Goods>hot_goods;
	private List<HomeTeacherInfo> hot_teachers;
	
	
	public List<Banner> getBanner_operation() {
		return banner_operation;
	}
	public void setBanner_operation(List<Banner> banner_operation) {
		this.banner_operation = banner_operation;
	}
	public List<Lecture> getHot_lectures() {
		return hot_lectures;
	}
	public void setHot_lectures(List<Lecture> hot_lectures) {
		this.hot_lectures = hot_lectures;
	}
	public List<Goods> getHot_goods() {
		return hot_goods;
	}
	public void setHot_goods(List<Goods> hot_goods) {
		this.hot_goods = hot_goods;
	}
	public List<HomeTeacherInfo> getHot_teachers() {
		return hot_teachers;
	}
	public void setHot_teachers(List<HomeTeacherInfo> hot_teachers) {
		this.hot_teachers = hot_teachers;
	}

}
