/*
 * Declares one recharge request that takes a payment gateway, an amount string and a Handler.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Order;

public interface IRechargeBiz {
	void recharge(Order.PaymentGateway alipy, String charge, Handler myHandler);
}
