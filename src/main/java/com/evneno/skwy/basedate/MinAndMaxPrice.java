/*
 * A price range held as two strings, each with a setter. No parsing or ordering check is done
 * here.
 */
package com.evneno.skwy.basedate;

/**
 * 一个星级的最低价和最高价
 */
public class MinAndMaxPrice {

	private String minPrice;
	private String maxPrice;

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
}
