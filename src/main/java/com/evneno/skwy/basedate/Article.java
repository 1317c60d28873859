/*
 * An article card holding a title, a summary, a list image, a separate image for sharing, the web
 * page to open and the like count, all read-only through getters.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 文章
 */
@SuppressWarnings("serial")
public class Article implements Serializable {

	private String title;
	private String summary;
	private String imageUrl;
	private String shareImageUrl;
	private String webViewUrl;
	// 点赞数
	private int numberOfLike;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public int getNumberOfLike() {
		return numberOfLike;
	}
}
