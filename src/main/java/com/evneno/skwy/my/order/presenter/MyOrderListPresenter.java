/*
 * Fetches one page of orders for the list screen and reports back on the handler's thread.
 * loadOrderListValue reads the order type and page from the list view and passes them, with
 * myHandler, to the business layer. MyHandler then fills the list, starts auto-login or shows a
 * hint, depending on the message code.
 */
package com.evneno.skwy.my.order.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.order.biz.MyOrderListBiz;
import com.evneno.skwy.my.order.view.IMyOrderListView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class MyOrderListPresenter {
	private Context ctx;
	private IMyOrderListView iMyOrderView;
	private IBaseView iBaseView;
	private MyOrderListBiz myOrderBiz;
	/**
	 * Created at field initialisation, so the no-argument Handler binds to the Looper of the
	 * thread that builds the presenter.
	 */
	private MyHandler myHandler = new MyHandler();

	public MyOrderListPresenter(Context ctx, IMyOrderListView iMyOrderView,IBaseView iBaseView)
	{
		this.iMyOrderView = iMyOrderView;
		this.iBaseView=iBaseView;
		this.myOrderBiz = new MyOrderListBiz();
		this.ctx = ctx;
	}

	public void loadOrderListValue() {
		myOrderBiz.getOrderInfo(iMyOrderView.getOrderType(), iMyOrderView.getPage(), myHandler);
	}

	/**
	 * 
	 * 重写Handler处理类，实现对message的处理
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strHint=null;
			switch (msg.what) {
			case ConstantUtils.Thread_ClassOrder:
				iMyOrderView.computeScroll();
				ArrayList<Order> orderList = msg.obj == null ? null
						: (ArrayList<Order>) msg.obj;
				iMyOrderView.initListView(orderList);
				break;
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.startAutoLogin();
				break;
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// An empty hint and the literal text "null" are both dropped without a message.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.showMessage(strHint);
				}
				break;
			}
			// Runs for every message code, including ones no case matches, so the progress
			// indicator is always cleared.
			iBaseView.setIsRunningPD(false);
			iMyOrderView.computeScroll();
			iBaseView.checkRunning();
		}
	}
}
