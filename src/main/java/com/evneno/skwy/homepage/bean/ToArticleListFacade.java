/*
 * Serializable wrapper for one CategoryTopic; serializing it writes the topic too, so a topic that
 * is set must itself be serializable.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.CategoryTopic;

import java.io.Serializable;

public class ToArticleListFacade  implements Serializable {
	private CategoryTopic categoryTopic;

	public CategoryTopic getCategoryTopic() {
		return categoryTopic;
	}

	public void setCategoryTopic(CategoryTopic categoryTopic) {
		this.categoryTopic = categoryTopic;
	}
	
	

}
