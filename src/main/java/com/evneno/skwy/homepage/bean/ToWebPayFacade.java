/*
 * Serializable order details for the web payment page. type is fixed by the constructor and has no
 * setter. The item, SKU and addressee ids are boxed Longs that stay null until set, while quantity
 * is a plain int starting at 0.
 */
package com.evneno.skwy.homepage.bean;

import java.io.Serializable;

/**
 * 说明：跳转到网页下单支付; type is "activity", "lecture" or another item type.
 */
public class ToWebPayFacade implements Serializable {
	private String type;
	private Long itemId;
	private Long skuId;
	private int quantity;
	private Long addresseeId;
	private String extInfo;

	public ToWebPayFacade(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getSkuId() {
		return skuId;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Long getAddresseeId() {
		return addresseeId;
	}

	public void setAddresseeId(Long addresseeId) {
		this.addresseeId = addresseeId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
