/*
 * A banner entry together with the click handler that opens it inside the in-app web page.
 * onClickBanner copies the banner's title, images, short description and url into a ShareInfo. It
 * then wraps that in a shareable ToWebDetaialFacade and starts WebDetailActivity with it under the
 * extra key "facade".
 */
package com.evneno.skwy.basedate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.web.WebDetailActivity;

/**
 * 广告（首页轮播、运营位、分类格子、发现页）
 */
public class Banner {

	/**
	 * 搜索结果的类型：课程、老师列表
	 */
	public enum BannerType {
		COURSE, TEACHER_LIST
	}

	private Long id;
	private String title;
	private String imageUrl;
	private String shareImageUrl;
	// 点击打开的网页
	private String url;
	private String shortDesc;

	/**
	 * 打开广告的网页。A banner without a url (empty or the text "null") does nothing.
	 */
	public static void onClickBanner(Banner banner, Context ctx) {
		// banner must not be null. The literal text "null" counts as a missing url, just as an
		// empty or null one does.
		if (TextUtils.isEmpty(banner.getUrl()) || banner.getUrl().equals("null")) {
			return;
		}
		ShareInfo shareInfo = new ShareInfo();
		// The url and url_view fields get the same banner url, so the shared link and the loaded
		// page match.
		shareInfo.setUrl(banner.getUrl());
		shareInfo.setUrl_view(banner.getUrl());
		shareInfo.setImageUrl(banner.getImageUrl());
		shareInfo.setTitle(banner.getTitle());
		shareInfo.setShareImageUrl(banner.getShareImageUrl());
		shareInfo.setSubtitle(banner.getShortDesc());
		ToWebDetaialFacade facade = new ToWebDetaialFacade();
		facade.setShareable(true);
		facade.setTitle(banner.getTitle());
		facade.setShareInfo(shareInfo);
		Intent intent = new Intent(ctx, WebDetailActivity.class);
		intent.putExtra("facade", facade);
		ctx.startActivity(intent);
	}

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getShortDesc() {
		return shortDesc;
	}
}
