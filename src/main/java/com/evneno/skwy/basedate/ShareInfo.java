/*
 * What to share and show for a web page: two urls, a page image, a separate share image, a title
 * and a subtitle, each with a getter and a setter.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 分享信息: url is shared, url_view is loaded in the web view.
 */
public class ShareInfo implements Serializable {
	private String url;
	/**
	 * Banner.onClickBanner sets this to the same value as url, so the two differ only when a
	 * caller sets them apart.
	 */
	private String url_view;
	private String imageUrl;
	private String shareImageUrl;
	private String title;
	private String subtitle;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_view() {
		return url_view;
	}

	public void setUrl_view(String url_view) {
		this.url_view = url_view;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
