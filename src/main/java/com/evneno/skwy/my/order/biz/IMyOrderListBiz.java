/*
 * Requests one page of orders of one OrderType, passing along the Handler that receives the
 * result.
 */
package com.evneno.skwy.my.order.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;

public interface IMyOrderListBiz {
	public void getOrderInfo(OrderType orderType, PageInfo pageInfo, Handler myHandler);
	
}
