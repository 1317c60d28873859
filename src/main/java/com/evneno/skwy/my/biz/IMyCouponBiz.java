/*
 * Declares coupon operations: paged available and history lists, redeeming a code, and a lookup of
 * usable coupons from a JSON object.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

import org.json.JSONObject;

public interface IMyCouponBiz {
	void getMyAvailableCoupon(Handler handler, PageInfo pageInfo);

	void getMyHistoryCoupon(Handler handler, PageInfo pageInfo);

	void exchangeCoupon(Handler handler, String code);

	void getMyCanUseCoupon(Handler handler, JSONObject json);
}
