/*
 * Serializable profile of the logged-in student. Identity and contact fields have getters only.
 * The address data and the account also have setters, so the program can swap those parts of a
 * cached user without rebuilding the object.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;
import java.util.List;

/**
 * 学生 (the logged-in user).
 */
public class Student implements Serializable {
	private long id;
	private String hashid;
	private String name;
	private String realName;
	private String gender;
	private String birthday;
	private String phone;
	private String contactPhone;
	public String imageUrl;
	/**
	 * Held apart from addressList and addresseeList. Each setter replaces only its own reference,
	 * so the default and the lists can disagree until all of them are set.
	 */
	private Address defaultAddress;
	private List<Address> addressList;
	// 收件地址
	private List<Address> addresseeList;
	/**
	 * Replaced as a whole by setAccount; this class never copies or merges it.
	 */
	private Account account;

	public long getId() {
		return id;
	}

	public String getHashid() {
		return hashid;
	}

	public String getName() {
		return name;
	}

	public String getRealName() {
		return realName;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPhone() {
		return phone;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Address getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(Address defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public List<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

	public List<Address> getAddresseeList() {
		return addresseeList;
	}

	public void setAddresseeList(List<Address> addresseeList) {
		this.addresseeList = addresseeList;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
