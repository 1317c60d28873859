/*
 * Declares the asynchronous requests used while submitting an order. Each takes the Handler its
 * task is given, and getUserBalance needs no request body.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import org.json.JSONObject;

public interface ISubmitOrderBiz {
	
	public void payOrder(Handler myHandler,JSONObject jo);

	public void saveAddress(Handler myHandler, JSONObject jo);

	public void getUserBalance(Handler myHandler);

	public void getCanUseCoupon(Handler myHandler, JSONObject jo);

	public void getPromotionPrice(Handler myHandler, JSONObject jsonObject);
}
