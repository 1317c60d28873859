/*
 * Connects the account screen to its data. Each public method raises a running flag on the base
 * view and hands the handler to a biz class or thread. MyHandler later routes the reply by
 * msg.what to the account view. Background loads use setIsRunningPDThread, user actions use
 * setIsRunningPD, and most handled messages end with checkRunning. A recharge reply either reports
 * a paid order or starts payment through PayBiz, whose receiver unregisterReceiver releases.
 */
package com.evneno.skwy.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.RechargeActivity;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyAccountBiz;
import com.evneno.skwy.my.biz.RechargeBiz;
import com.evneno.skwy.my.view.IMyAccountView;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.net.facade.RechargeCardFacade;
import com.evneno.skwy.net.thread.GetPaymentWayThread;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PayListener;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 我的账户Pressnter
 * @ClassName MyAccountPresenter
 */
public class MyAccountPresenter {

	private IMyAccountView iMyAccountView;
	private IBaseView iBaseView;
	private MyAccountBiz myAccountBiz;
	/**
	 * Built with the Looper of the thread that constructs the presenter, so the presenter must be
	 * created on a thread that has one, normally the UI thread.
	 */
	private MyHandler handler = new MyHandler();	
	/**
	 * Set only when an unpaid recharge starts a payment; it stays null until then.
	 */
	private PayBiz payBiz;
	public MyAccountPresenter(IMyAccountView iMyAccountView,IBaseView iBaseView){
		this.iMyAccountView = iMyAccountView;
		this.iBaseView = iBaseView;
		myAccountBiz = new MyAccountBiz();
	}
	
	public void unregisterReceiver(){
		// Does nothing when no payment has been started yet.
		if(payBiz != null){
			payBiz.unregisterReceiver();
		}
	}
	
	public void getPaymentWay(){
		iBaseView.setIsRunningPDThread(true);
		ThreadPoolManager.getInstance().addAsyncTask(new GetPaymentWayThread(handler));
	}
	
	public void loadData(){
		// Two requests start, so the flag is raised once for each. The balance reply and the
		// activity reply each clear it once.
		iBaseView.setIsRunningPDThread(true);
		myAccountBiz.getBalance(handler);
		iBaseView.setIsRunningPDThread(true);
		myAccountBiz.getRechargeActivity(handler);
	}
	
	public void rechargeCard(){
		iBaseView.setIsRunningPD(true);
		myAccountBiz.rechargeCard(handler,iMyAccountView.getCityCode(),iMyAccountView.getRechargeCardFilter());
	}
	
	public void recharge(Order.PaymentGateway paymentGateway,String cash){
		iBaseView.setIsRunningPD(true);
		RechargeBiz rechargeBiz = new RechargeBiz();
		rechargeBiz.recharge(paymentGateway, cash, handler);
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetPaymentWay:
				iBaseView.setIsRunningPDThread(false);
				@SuppressWarnings("unchecked")
				List<PaymentWayFacade> pricingFacadeList = (List<PaymentWayFacade>)msg.obj;
				iMyAccountView.initGetPaymentWay(pricingFacadeList);
				break;
			case ConstantUtils.Thread_Thread_RechargeActivity:
				iBaseView.setIsRunningPDThread(false);
				RechargeActivity rechargeActivity = msg.obj == null ? null :(RechargeActivity)msg.obj;
				iMyAccountView.initRechargeActivity(rechargeActivity);
				break;
			case ConstantUtils.Thread_Thread_RechargeCard:
				iBaseView.setIsRunningPD(false);
				RechargeCardFacade rechargeCardFacade = msg.obj == null ? null :(RechargeCardFacade)msg.obj;
				iMyAccountView.rechargeCardOver(rechargeCardFacade);
				break;
			case ConstantUtils.Thread_Recharge:
				iBaseView.setIsRunningPD(false);
				Map<String,Object> parameterMap = null;
				if(msg.obj == null){
					parameterMap = null;
				}else {
					parameterMap = (Map<String,Object>)msg.obj;
				}
				// A null or empty map returns at once, so the checkRunning call at the end is
				// skipped.
				if(parameterMap != null && !parameterMap.isEmpty()){
					// The map must hold both parameterStr and orderInfo; a missing parameterStr
					// throws NullPointerException on toString.
					final String parameterStr = parameterMap.get("parameterStr").toString();
					final Order OrderInfo = (Order)parameterMap.get("orderInfo");	
					// A PAID order needs no payment here, so success is reported at once. A status
					// other than PAID or UNPAID does nothing.
					if(OrderInfo.getStatus().equals(Order.OrderStatus.PAID)){
						iMyAccountView.rechargeSuccess(OrderInfo);
					}else if(OrderInfo.getStatus().equals(Order.OrderStatus.UNPAID)){
						//获取订单成功，开始支付
						iBaseView.setIsRunningPD(true);
						payBiz = new PayBiz(iMyAccountView.getContext(), OrderInfo.getSerialNumber(), new PayListener() {
							@Override
							public void paySuccess(Order orderInfo) {
								iBaseView.setIsRunningPD(false);
								iMyAccountView.rechargeSuccess(orderInfo);
								iBaseView.checkRunning();
							}
							@Override
							public void payProblem(String serialNumber, String msg) {
								iBaseView.setIsRunningPD(false);
								iMyAccountView.rechargeFail(msg);
								iBaseView.checkRunning();
							}
						});
						// parameterStr goes unchanged to the pay method for the order's gateway;
						// any other gateway starts no payment.
						if(OrderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)){
							//支付宝
							payBiz.aliPay(parameterStr);
						}else if(OrderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)){
							//微信
							payBiz.weichatPay(parameterStr);
						}else if(OrderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)){
							//银行卡
							payBiz.bankCardPay(parameterStr);
						}
					}
				}else {
					return;
				}
				break ; 
			case ConstantUtils.Thread_UserBalance:
				iBaseView.setIsRunningPDThread(false);
				// This reply passes no data on; the view only rebuilds its banner.
				iMyAccountView.initBannerView();
				break;
			case ConstantUtils.Thread_hint:
				String strHint = null;
				if(msg.obj != null){
					strHint = msg.obj.toString();
				}
				// Only non-empty text that is not "null" is shown, and only then is the action
				// flag cleared.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.showMessage(strHint);
					iBaseView.setIsRunningPD(false);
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
