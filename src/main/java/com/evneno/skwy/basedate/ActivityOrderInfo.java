/*
 * An activity order that extends Order with the item's display fields, pricing, quantity, start
 * and end times and sign-up extra info, all exposed only through getters.
 */
package com.evneno.skwy.basedate;

/**
 * 活动订单
 */
@SuppressWarnings("serial")
public class ActivityOrderInfo extends Order {

	private String name;
	private String imageUrl;
	private String summary;
	private String address;
	// 单价
	private double unitPrice;
	// 使用的优惠券数，0 为未使用
	private int couponUsed;
	// 优惠金额
	private double discount;
	/**
	 * This is a primitive int, so it reads 0 when the value was never set.
	 */
	private int quantity;
	// 活动开始/结束时间 "yyyy-MM-dd HH:mm:ss"
	private String startTime;
	private String endTime;
	// 报名附加信息
	private String extInfo;
	// 活动 id，用于打开详情页
	private long itemId;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public String getAddress() {
		return address;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public int getCouponUsed() {
		return couponUsed;
	}

	public double getDiscount() {
		return discount;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public long getItemId() {
		return itemId;
	}
}
