/*
 * A search keyword paired with the category it searches in. Both fields have setters, so one
 * instance can be filled locally and kept as history.
 */
package com.evneno.skwy.basedate;

import com.evneno.skwy.search.view.SelectCategoryView;

/**
 * 搜索关键字（热门关键字，及本地搜索历史）
 */
public class Keyword {

	private String name;
	// 搜索的类别：班课或老师
	private SelectCategoryView.CategoryType categoryType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SelectCategoryView.CategoryType getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(SelectCategoryView.CategoryType categoryType) {
		this.categoryType = categoryType;
	}
}
