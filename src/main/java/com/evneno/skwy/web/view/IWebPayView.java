/*
 * Contract for a payment screen: callers push in payment ways, balance, coupons, pricing and the
 * pay outcome, and read back JSON filters for coupon, pricing and pay requests.
 */
package com.evneno.skwy.web.view;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.net.facade.PaymentWayFacade;

import java.util.List;

import org.json.JSONObject;

public interface IWebPayView {

	void initGetPaymentWay(List<PaymentWayFacade> plist);

	void initBalance();

	void initCoupenList(List<Coupon> list);

	void initAmount(PricingFacade pricing);

	void payOrderSuccess(Order order);

	void payOrderProblem(String errorCode, String message);

	JSONObject getFiterJsonForCoupon();

	JSONObject getFiterJsonForPricing();

	JSONObject getFiterJsonForPay();

}
