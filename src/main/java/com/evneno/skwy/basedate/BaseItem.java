/*
 * Shared read-only fields of sellable items: name, several image sizes, a web view page, summary,
 * status text, price, unit count, sales and stock. Subclasses such as Activity add their own
 * fields.
 */
package com.evneno.skwy.basedate;

/**
 * 商品/讲座/活动的公共部分
 */
public abstract class BaseItem {

	private String name;
	private String imageUrl;
	private String bigImageUrl;
	private String shareImageUrl;
	private String webViewUrl;
	private String summary;
	// 状态文字，如"报名中"
	private String statusText;
	/**
	 * This is a primitive double that reads 0 when never set. No rounding is done here.
	 */
	private double price;
	// 单位（课时数）
	private int unit;
	// 已售
	private int sales;
	// 库存
	private int inventory;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public String getSummary() {
		return summary;
	}

	public String getStatusText() {
		return statusText;
	}

	public double getPrice() {
		return price;
	}

	public int getUnit() {
		return unit;
	}

	public int getSales() {
		return sales;
	}

	public int getInventory() {
		return inventory;
	}
}
