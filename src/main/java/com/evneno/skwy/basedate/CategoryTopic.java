/*
 * A topic in a category, holding its name, image, summary and the Article items under it. The list
 * is null unless filled.
 */
package com.evneno.skwy.basedate;

import java.util.List;

/**
 * 分类话题及其文章
 */
@SuppressWarnings("serial")
public class CategoryTopic extends AbstractAuditableEntity {

	private String name;
	private String imageUrl;
	private String summary;
	private List<Article> topicArticleList;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public List<Article> getTopicArticleList() {
		return topicArticleList;
	}
}
