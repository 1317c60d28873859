/*
 * Drives the order detail screen: loading, cancelling, refunding and paying again. Each action
 * calls OrderBiz with myHandler, and MyHandler routes the reply by message code to IOrderView
 * callbacks while clearing the progress indicator. For a repayment on an unpaid order it builds a
 * PayBiz for the order's gateway and keeps it in payBiz so unregisterReceiver can release it.
 */
package com.evneno.skwy.my.order.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.order.biz.OrderBiz;
import com.evneno.skwy.my.order.view.IOrderView;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PayListener;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Map;

public class MyOrderPresenter{
	/**
	 * Created with no arguments, so it binds to the Looper of the thread that constructs the
	 * presenter.
	 */
	private MyHandler myHandler=new MyHandler();
	private IOrderView iOrderView;
	private IBaseView iBaseView;
	private Context ctx;
	private OrderBiz orderBiz;
	/**
	 * Stays null until a repayment reaches the unpaid branch of the handler.
	 */
	private PayBiz payBiz;
	public MyOrderPresenter(Context ctx,IOrderView iOrderView,IBaseView iBaseView ){
		this.ctx = ctx;
		this.iOrderView = iOrderView;
		this.orderBiz=new OrderBiz();
		this.iBaseView=iBaseView;
	}
	/**
	 * An order passed in is shown directly with no request. Otherwise a non-empty serial number
	 * triggers a fetch. With neither, the view gets a parameter-error failure.
	 */
	public void loadData(Order order,String serialNumber){
		if(order!=null){
			this.iOrderView.getInfoSuccess(order);
		}else if(!TextUtils.isEmpty(serialNumber)){
			iBaseView.setIsRunningPD(true);
			orderBiz.getOrderInfo(myHandler, serialNumber);
		}else{
			iOrderView.getInfoFail("参数错误");
		}
	}
	
	public void getOrderInfo(String serialNumber){
		iBaseView.setIsRunningPD(true);
		orderBiz.getOrderInfo(myHandler, serialNumber);
	}
	
	/**
	 * Unlike getOrderInfo, this does not turn on the progress indicator; the reply still ends the
	 * pull-to-refresh through pulltorefreshOver.
	 */
	public void pullToRefresh(String serialNumber){
		orderBiz.getOrderInfo(myHandler, serialNumber);
	}
	
	public void cancelOrder(){
		iBaseView.setIsRunningPD(true);
		orderBiz.cancelOrder(myHandler, iOrderView.getOrderId());
	}
	
	public void refundOrder(){
		iBaseView.setIsRunningPD(true);
		orderBiz.refundOrder(myHandler, iOrderView.getOrderId());
	}
	
	public void repayOrder(){
		iBaseView.setIsRunningPD(true);
		orderBiz.repayOrder(myHandler, iOrderView.getOrderId(), iOrderView.getPaymentGateway());
	}

	public void unregisterReceiver(){
		if(payBiz!=null){
			payBiz.unregisterReceiver();
		}
	}
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strHint = null;
			switch (msg.what) {
			case ConstantUtils.Thread_hint:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// The progress indicator is cleared only when a hint is actually shown.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.showMessage(strHint);
					iBaseView.setIsRunningPD(false);
				}
				break;
			//查询订单成功	
			case ConstantUtils.Thread_OrderInfo:
				iBaseView.setIsRunningPD(false);
				iOrderView.pulltorefreshOver();
				Order orderInfo=msg.obj==null? null:(Order)msg.obj;
				if(orderInfo==null){
					iOrderView.getInfoFail("订单不存在");
					// Returning here skips the checkRunning call after the switch.
					return;
				}else{
					iOrderView.getInfoSuccess(orderInfo);
				}
				
				break;
				//取消订单成功	
			case ConstantUtils.Thread_CancelOrder:
				iBaseView.setIsRunningPD(false);
				iOrderView.orderCancelSuccess();
				
				break;
				//申请退款成功	
			case ConstantUtils.Thread_RefundOrder:
				iBaseView.setIsRunningPD(false);
				iOrderView.orderRefundSuccess();
				
				break;
				//继续付款成功	
			case ConstantUtils.Thread_RepayOrder:
				iBaseView.setIsRunningPD(false);
				Map<String,Object> paymentMap=msg.obj==null? null:(Map<String,Object>)msg.obj;
				// A missing or empty payment map also returns before checkRunning runs.
				if(paymentMap==null||paymentMap.isEmpty()){
					return;
				}
				String paymentStr=paymentMap.get("parameterStr").toString();
				Order orderInfoNew=(Order)paymentMap.get("orderInfo");
				// A PAID status reports success at once with the returned order. UNPAID starts the
				// gateway flow below, and any other status leaves the view unchanged.
				if(orderInfoNew.getStatus().equals(Order.OrderStatus.PAID)){
					iOrderView.orderRepaySuccess(orderInfoNew);
				}else if(orderInfoNew.getStatus().equals(Order.OrderStatus.UNPAID)){
					iBaseView.setIsRunningPD(true);
					// The indicator is turned back on while the payment runs; both listener
					// callbacks turn it off and call checkRunning themselves.
					payBiz=new PayBiz(ctx, orderInfoNew.getSerialNumber(), new PayListener() {
						
						@Override
						public void payProblem(String serialNumber,String strReason) {
							iBaseView.setIsRunningPD(false);
							iOrderView.orderRepayFail(strReason);
							iBaseView.checkRunning();
						}
						
						@Override
						public void paySuccess( Order responseOrder) {
							iBaseView.setIsRunningPD(false);
							iOrderView.orderRepaySuccess(responseOrder);
							iBaseView.checkRunning();
						}
					});
						// The parameter string goes to the method that matches the gateway. A
						// gateway other than these three creates PayBiz but starts no payment.
						if(orderInfoNew.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)){
							payBiz.aliPay(paymentStr);
						}else if(orderInfoNew.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)){
							payBiz.weichatPay(paymentStr);
						}else if(orderInfoNew.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)){
							payBiz.bankCardPay(paymentStr);
						}
				}
				
				break;
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			}
			iBaseView.checkRunning();
		}
	}

}
