/*
 * Operations on a single order, addressed by numeric id, a string, or a JSON body; each call takes
 * the Handler that the work is given.
 */
package com.evneno.skwy.my.order.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Order;

import org.json.JSONObject;

public interface IOrderBiz {
	public void cancelOrder(Handler myHandler, long orderId);
	
	public void refundOrder(Handler myHandler, long orderId);
	
	public void repayOrder(Handler myHandler, long orderId, Order.PaymentGateway pg);
	
	public void getOrderInfo(Handler myHandler, String string);
	
	public void payWebOrder(Handler myHandler, JSONObject jsonObject);
}
