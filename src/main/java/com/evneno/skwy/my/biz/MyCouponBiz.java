/*
 * Implements IMyCouponBiz as a thin dispatcher: every method builds one task from its arguments
 * and submits it to ThreadPoolManager's shared instance, keeping no fields of its own. Paging
 * state lives in the PageInfo the caller passes, so the caller decides which page each list
 * request covers.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.ExchangeCodeThread;
import com.evneno.skwy.net.thread.GetAvailableCouponThread;
import com.evneno.skwy.net.thread.GetCanUseCouponForWebThread;
import com.evneno.skwy.net.thread.GetHistoryCouponThread;

import org.json.JSONObject;

public class MyCouponBiz implements IMyCouponBiz {

	@Override
	public void getMyAvailableCoupon(Handler handler, PageInfo pageInfo) {
		GetAvailableCouponThread thread = new GetAvailableCouponThread(handler, pageInfo);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void getMyHistoryCoupon(Handler handler, PageInfo pageInfo) {
		GetHistoryCouponThread thread = new GetHistoryCouponThread(handler, pageInfo);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	@Override
	public void exchangeCoupon(Handler handler, String code) {
		ExchangeCodeThread exchangeCodeThread = new ExchangeCodeThread(handler, code);
		ThreadPoolManager.getInstance().addAsyncTask(exchangeCodeThread);
	}

	@Override
	public void getMyCanUseCoupon(Handler handler, JSONObject json) {
		// The JSON object is given to the task as it is; its contents are not checked here.
		GetCanUseCouponForWebThread thread = new GetCanUseCouponForWebThread(handler, json);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

}
