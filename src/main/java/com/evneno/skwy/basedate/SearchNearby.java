/*
 * One map entry for a nearby activity, teacher or lecture, holding a name, title, introduction,
 * image, web page, hashid and price.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 附近的一项 (activity, teacher or lecture) shown on the map.
 */
public class SearchNearby implements Serializable {
	/**
	 * Names which of the three Item.ItemType kinds this entry is, and stays null if never set.
	 */
	private Item.ItemType type;
	private String name;
	private String title;
	private String introduction;
	private String imageUrl;
	private String webViewUrl;
	private String hashid;
	private double price;

	public Item.ItemType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public String getHashid() {
		return hashid;
	}

	public double getPrice() {
		return price;
	}
}
