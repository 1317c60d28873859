/*
 * Queues the order-submission requests on the shared ThreadPoolManager instance. Each method
 * builds one task from the given Handler and JSON and returns immediately, and the presenter's
 * handler switch consumes the replies. None of these methods check their arguments.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetBalanceThread;
import com.evneno.skwy.net.thread.GetCanUseCouponThread;
import com.evneno.skwy.net.thread.GetRealPriceThread;
import com.evneno.skwy.net.thread.PostClassOrderThread;
import com.evneno.skwy.net.thread.SaveAddressThread;

import org.json.JSONObject;

public class SubmitOrderBiz implements ISubmitOrderBiz{
	
	@Override
	public void payOrder(Handler myHandler, JSONObject jo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new PostClassOrderThread(myHandler, jo));

	}

	@Override
	public void saveAddress(Handler myHandler, JSONObject jo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new SaveAddressThread(myHandler, jo));
		
	}

	@Override
	public void getUserBalance(Handler myHandler) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetBalanceThread(myHandler));
	}

	@Override
	public void getCanUseCoupon(Handler myHandler, JSONObject jo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCanUseCouponThread(myHandler, jo));
		
	}

	/**
	 * Despite the shared method name, this queues GetRealPriceThread, not the
	 * GetPromotionPriceThread that BuyTeacherCourseBiz uses, so the two getPromotionPrice methods
	 * start different tasks.
	 */
	@Override
	public void getPromotionPrice(Handler myHandler, JSONObject jo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetRealPriceThread(myHandler, jo));
	}

}
