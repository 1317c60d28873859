/*
 * A category with a name, a title and subcategories of the same type, forming a tree. children is
 * null unless filled.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 活动/班课的分类，一级分类带其子分类
 */
@SuppressWarnings("serial")
public class ItemCategory extends AbstractAuditableEntity {

	private String name;
	private String title;
	private List<ItemCategory> children;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public List<ItemCategory> getChildren() {
		return children;
	}
}
