package com.evneno.skwy.my.view;

import com.evneno.skwy.basedate.Order;

/**
 * 充值
 */
public interface IRechargeView {

	/**
	 * getPaymentGatway:(获取支付方式).
	 */
	public Order.PaymentGateway getPaymentGatway();

	/**
	 * getRechargeAmount:(获取充值金额).
	 */
	public String getRechargeAmount();

	/**
	 * rechargeSuccess:(充值成功).
	 */
	public void rechargeSuccess(Order order);

	/**
	 * rechargeFail:(充值失败).
	 */
	public void rechargeFail(String errorMsg);
}
