/*
 * Serializable arguments for the address screen: an AddressStatus choosing add, add as default, or
 * edit, plus the Address to start from.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.Address;

import java.io.Serializable;

/**
 * 说明：跳转到新增/编辑地址
 */
public class ToAddNewAddressFacade implements Serializable {
	private AddressStatus status;
	private Address address;

	public AddressStatus getStatus() {
		return status;
	}

	public void setStatus(AddressStatus status) {
		this.status = status;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * ADDNEW 新增, ADDNEW_ADDDEF 新增并设为默认, EDIT 编辑
	 */
	public enum AddressStatus {
		ADDNEW, ADDNEW_ADDDEF, EDIT
	}
}
