package com.evneno.skwy.my.order.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetActivityOrderListThread;
import com.evneno.skwy.net.thread.GetClassOrderListThread;
import com.evneno.skwy.net.thread.GetGoodsListThread;

public class MyOrderListBiz implements IMyOrderListBiz {
	@Override
	public void getOrderInfo(OrderType orderType, PageInfo pageInfo, Handler myHandler) {
		// Each supported type queues its own list thread. Lecture orders come in the course-order
		// list (MixedCourseOrderInfo). Any other type queues nothing, so the handler gets no
		// message for it. orderType must not be null.
		if (orderType.equals(OrderType.COURSE_ORDER) || orderType.equals(OrderType.LECTURE_ORDER)) {
			ThreadPoolManager.getInstance().addAsyncTask(
					new GetClassOrderListThread(myHandler, pageInfo));
		} else if (orderType.equals(OrderType.ACTIVITY_ORDER)) {
			ThreadPoolManager.getInstance().addAsyncTask(
					new GetActivityOrderListThread(myHandler, pageInfo));
		} else if (orderType.equals(OrderType.PRODUCT_ORDER)) {
			// 商品订单
			ThreadPoolManager.getInstance().addAsyncTask(new GetGoodsListThread(myHandler, pageInfo));
		}
	}
}
