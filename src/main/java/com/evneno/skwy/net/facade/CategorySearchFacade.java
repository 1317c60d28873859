package com.evneno.skwy.net.facade;

import com.evneno.skwy.basedate.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索分类: a group of categories; type says what a pick opens.
 */
public class CategorySearchFacade {
	private String name;
	private Banner.BannerType type;
	private List<CategoryBean> categories;

	public String getName() {
		return name;
	}

	public Banner.BannerType getType() {
		return type;
	}

	public List<CategoryBean> getCategories() {
		return categories;
	}

	public static class CategoryBean implements Serializable {
		private Long id;
		private String name;

		public Long getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
