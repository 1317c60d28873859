/*
 * Carries the categories, sort orders and SKU-property filters offered for an item list; each
 * getter returns the stored list itself, or null while that field is unset.
 */
package com.evneno.skwy.net.facade;

import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.ItemSkuProperty;
import com.evneno.skwy.basedate.SortOrder;

import java.util.List;

/**
 * 分类、排序与筛选条件 of an item list.
 */
public class ItemCategoryFacade {
	private List<ItemCategory> categories;
	private List<SortOrder> sorts;
	private List<ItemSkuProperty> filters;

	public List<ItemCategory> getCategories() {
		return categories;
	}

	public List<SortOrder> getSorts() {
		return sorts;
	}

	public List<ItemSkuProperty> getFilters() {
		return filters;
	}
}
