/*
 * Contract for an order-submission screen: it builds JSON filters for pricing, coupon, payment and
 * address requests and receives each result, from address and amount to coupons, balance and
 * payment ways, then pay success or an error code and message.
 */
package com.evneno.skwy.subscribe.view;

import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.net.facade.PaymentWayFacade;

import java.util.List;

import org.json.JSONObject;

public interface ISubmitOrderView {

	void initAddress(Address address);

	JSONObject getFiterJsonForPricing();

	void initAmount(PricingFacade pricing);

	JSONObject getFiterJsonForCoupon();

	void initCouponView(List<Coupon> lessons);

	void initBalance();

	void initGetPaymentWay(List<PaymentWayFacade> paymentWayList);

	JSONObject getFiterJsonForPay();

	void payOrderSuccess(Order order);
	
	void payOrderProblem(String errCode,String errMsg);

	JSONObject getFiterJsonForAddress();
}
