package com.evneno.skwy.my.order.view;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;

import java.util.ArrayList;

/**
 * 订单列表界面
 *
 */
public interface IMyOrderListView {
	//计算滚动距离
	void computeScroll();
	//初始化ListView
	void initListView(ArrayList<Order>  orderList);
	//获取定单类型
	OrderType getOrderType();
	//获取页码信息
	PageInfo getPage();
}
