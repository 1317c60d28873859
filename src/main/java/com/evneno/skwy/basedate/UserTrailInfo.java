/*
 * Serializable item card. Its snake_case field names are kept as they are because they serve as
 * the keys. Title, description, image and link can be set. Price has only a getter, so this class
 * never assigns it.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 商品轨迹: the item card sent to customer service. Keys are those of the chat "track".
 */
public class UserTrailInfo implements Serializable {
	private String title;
	private String price;
	private String desc;
	private String img_url;
	private String item_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}
}
