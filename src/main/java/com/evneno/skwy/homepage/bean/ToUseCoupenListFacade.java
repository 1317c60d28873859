/*
 * Carries the coupons to choose from and the one chosen. The list is fixed at construction, while
 * selectCoupon stays null until set.
 */
package com.evneno.skwy.homepage.bean;

import com.evneno.skwy.basedate.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：跳转到选择优惠券; the list is kept as given.
 */
public class ToUseCoupenListFacade implements Serializable {
	private List<Coupon> couponList;
	private Coupon selectCoupon;

	public ToUseCoupenListFacade(List<Coupon> couponList) {
		this.couponList = couponList;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	public Coupon getSelectCoupon() {
		return selectCoupon;
	}

	public void setSelectCoupon(Coupon selectCoupon) {
		this.selectCoupon = selectCoupon;
	}
}
