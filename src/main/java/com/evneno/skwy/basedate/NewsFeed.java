/*
 * A news item holding a title, a short description, an image and the url to open, all read-only.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsFeed implements Serializable {
	private String title;
	private String shortDesc;
	private String imageUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
