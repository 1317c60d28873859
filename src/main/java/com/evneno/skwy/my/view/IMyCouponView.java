package com.evneno.skwy.my.view;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

/**
 * 我的优惠券
 */
public interface IMyCouponView {
	/**
	 * 获取可用优惠券
	 * 
	 * @param availableCoupons
	 */
	public void initAvailableListView(List<Coupon> availableCoupons);

	/**
	 * 获取历史优惠券
	 * 
	 * @param historyCoupons
	 */
	public void initHistoryListView(List<Coupon> historyCoupons);

	/**
	 * 下拉刷新结束
	 */
	public void pulltorefreshOver();

	/**
	 * 包装可用优惠券 获取参数
	 */
	public PageInfo getAvailableCouponPageInfo();

	/**
	 * 包装历史优惠券 获取参数
	 */
	public PageInfo getHistoryCouponPageInfo();

	/**
	 * 优惠券兑换
	 * 
	 * @param coupon
	 */
	public void exchangeCoupon(Coupon coupon);
}
