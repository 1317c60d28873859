/*
 * Serializable settings for opening a web detail page. They include whether sharing is allowed and
 * whether a title is shown, both false unless set. They also hold the title text, share info, and
 * the type and id used to fetch a page. Nothing here checks which of id or shareInfo is filled.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.ShareInfo;

import java.io.Serializable;

/**
 * 说明：跳转到网页详情. With an id the page is fetched by id and type; otherwise
 * shareInfo.url_view is shown.
 */
public class ToWebDetaialFacade implements Serializable {
	private boolean shareable = false;
	private boolean showTitle = false;
	private String title;
	private ShareInfo shareInfo;
	private String type;
	private String id;

	public boolean isShareable() {
		return shareable;
	}

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
