/*
 * Callbacks through which the order detail presenter reports results, plus the order id and
 * payment gateway it reads to build requests.
 */
package com.evneno.skwy.my.order.view;

import com.evneno.skwy.basedate.Order;

public interface IOrderView {
	/**
	 * Called whenever an order query reply arrives.
	 */
	void pulltorefreshOver();
	//获取订单ID
	long getOrderId();

	// 获取订单信息成功
	void getInfoSuccess(Order responseOrderInfo);

	// 获取订单信息失败
	void getInfoFail(String failReason);

	// 取消订单成功
	void orderCancelSuccess();

	// 取消订单失败
	void orderCancelFail(String failReason);

	// 申请退款订单成功
	void orderRefundSuccess();

	// 申请退款订单失败
	void orderRefundFail(String failReason);

	// 继续付款订单成功
	void orderRepaySuccess(Order responseOrderInfo);
	
	// 获取支付网关
	Order.PaymentGateway getPaymentGateway();

	// 继续付款订单失败
	void orderRepayFail(String failReason);
}
