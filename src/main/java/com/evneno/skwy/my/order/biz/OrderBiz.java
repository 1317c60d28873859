/*
 * Each method wraps its arguments, together with the caller's Handler, in a network thread object
 * and queues it on the shared ThreadPoolManager, then returns without waiting. Only repayOrder
 * changes its input first, turning the payment gateway into a JSON body.
 */
package com.evneno.skwy.my.order.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.CancelOrderThread;
import com.evneno.skwy.net.thread.GetOrderInfoThread;
import com.evneno.skwy.net.thread.PayWebOrderThread;
import com.evneno.skwy.net.thread.RefundThread;
import com.evneno.skwy.net.thread.RepayOrderThread;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBiz implements IOrderBiz {
	@Override
	public void cancelOrder(Handler myHandler, long orderId) {
		ThreadPoolManager.getInstance().addAsyncTask(new CancelOrderThread(myHandler, orderId));
	}

	@Override
	public void refundOrder(Handler myHandler, long orderId) {
		ThreadPoolManager.getInstance().addAsyncTask(new RefundThread(myHandler, orderId));
	}

	@Override
	public void repayOrder(Handler myHandler, long orderId, Order.PaymentGateway pg) {
		// 增加新的paymentGateway
		JSONObject jsonObject = new JSONObject();
		// With a null gateway an empty JSON object is still sent, so the repay request goes ahead
		// without a paymentGateway key.
		if (pg != null) {
			try {
				// The enum constant's name() is the value sent.
				jsonObject.put("paymentGateway", pg.name());
			} catch (JSONException e) {
				
				// A JSONException is only printed, and the repay thread is still queued with the
				// object as it stands.
				e.printStackTrace();
			}
		}
		ThreadPoolManager.getInstance().addAsyncTask(new RepayOrderThread(myHandler, orderId, jsonObject));
	}

	@Override
	public void getOrderInfo(Handler myHandler, String seriaNum) {
		// The serial string is handed over unchanged, with no null or empty check.
		ThreadPoolManager.getInstance().addAsyncTask(new GetOrderInfoThread(myHandler, seriaNum));
	}

	@Override
	public void payWebOrder(Handler myHandler, JSONObject jsonObject) {
		ThreadPoolManager.getInstance().addAsyncTask(new PayWebOrderThread(myHandler, jsonObject));
	}
}
