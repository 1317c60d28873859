/*
 * Groups the banner lists and category topics that make up one load of home page data, each held
 * as a plain list with a getter and setter. Nothing is copied or checked: a getter returns the
 * very list that was set, or null if none was.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.CategoryTopic;

import java.util.List;

public class HomeDataFacade {
	private   List<Banner> banner_category;//分类广告
	private   List<Banner> banner_operation_first;//首页第一个广告
	private   List<Banner> banner_operation;//运营位广告
	private   List<Banner> banner; //滚动图片广告
	private  List<CategoryTopic> categoryTopics;//兴趣、课程、课本主题
	
	
	public List<Banner> getBanner_category() {
		return banner_category;
	}
	public void setBanner_category(List<Banner> banner_category) {
		this.banner_category = banner_category;
	}
	public List<Banner> getBanner_operation_first() {
		return banner_operation_first;
	}
	public void setBanner_operation_first(List<Banner> banner_operation_first) {
		this.banner_operation_first = banner_operation_first;
	}
	public List<Banner> getBanner_operation() {
		return banner_operation;
	}
	public void setBanner_operation(List<Banner> banner_operation) {
		this.banner_operation = banner_operation;
	}
	public List<Banner> getBanner() {
		return banner;
	}
	public void setBanner(List<Banner> banner) {
		this.banner = banner;
	}
	public List<CategoryTopic> getCategoryTopics() {
		return categoryTopics;
	}
	public void setCategoryTopics(List<CategoryTopic> categoryTopics) {
		this.categoryTopics = categoryTopics;
	}
	
	
}
