/*
 * Base for all order kinds, holding ids, serial number, type, status, payment gateway, dates and
 * the three amounts. status is the only field with a setter, so the client can update it in place.
 * The two nested enums give each status and each payment gateway a display name.
 */
package com.evneno.skwy.basedate;

import com.evneno.skwy.basedate.baseenum.OrderType;

import java.io.Serializable;

/**
 * 订单基类. The JSON type picks the subclass; fields of subclasses must not repeat these names.
 */
public class Order implements Serializable {
	/**
	 * id and orderId are separate primitive longs, and both read 0 when never set.
	 */
	private long id;
	private long orderId;
	private String serialNumber;
	/**
	 * This comes from the separate OrderType enum in baseenum.
	 */
	private OrderType type;
	private OrderStatus status;
	private PaymentGateway paymentGateway;
	private String createdDate;
	private String paidDate;
	private double totalAmount;//订单总额
	private double realPayAmount;//实付金额
	private double accountPayAmount;//余额支付金额
	private String subTitle;
	/**
	 * This defaults to false when never set.
	 */
	private boolean refundable;

	public long getId() {
		return id;
	}

	public long getOrderId() {
		return orderId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public OrderType getType() {
		return type;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public PaymentGateway getPaymentGateway() {
		return paymentGateway;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public double getRealPayAmount() {
		return realPayAmount;
	}

	public double getAccountPayAmount() {
		return accountPayAmount;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public boolean isRefundable() {
		return refundable;
	}

	/**
	 * 订单状态
	 */
	public enum OrderStatus {
		/**
		 * getDisplayName gives the label, while name() still returns the constant text such as
		 * UNPAID.
		 */
		UNPAID("待支付"),
		PAID("已支付"),
		CANCELLED("已取消"),
		FINISHED("已完成"),
		REFUND("已退款");

		private String displayName;

		private OrderStatus(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	/**
	 * 支付方式; name() is what the server receives as "paymentGateway".
	 */
	public enum PaymentGateway {
		ALIPAY("支付宝"),
		WECHAT("微信支付"),
		CMBPAY("一网通支付");

		private String displayName;

		private PaymentGateway(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}
