/*
 * Runs the order-submission screen. Public methods read request JSON from ISubmitOrderView, raise
 * progress on IBaseView and queue a request through SubmitOrderBiz, or directly on
 * ThreadPoolManager for payment ways. Replies reach MyHandler, which fills the view. Saving an
 * address chains straight into payOrder, and an unpaid order with payment parameters is handed to
 * PayBiz for the gateway named on the order. Lookups use setIsRunningPDThread, while address,
 * order and payment steps use setIsRunningPD.
 */
package com.evneno.skwy.subscribe.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PostOrderFacade;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.net.thread.GetPaymentWayThread;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PayListener;
import com.evneno.skwy.subscribe.biz.SubmitOrderBiz;
import com.evneno.skwy.subscribe.view.ISubmitOrderView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class SubmitOrderPresenter {

	/**
	 * Created with Handler's no-argument constructor, so the presenter must be constructed on a
	 * thread that has a Looper.
	 */
	private MyHandler myHandler = new MyHandler();
	private ISubmitOrderView iSubmitOrderView;
	private SubmitOrderBiz submitOrderBiz;
	private IBaseView iBaseView;
	private Context ctx;
	/**
	 * Set only when an unpaid order goes to a payment gateway, and kept so unregisterReceiver can
	 * release it.
	 */
	private PayBiz payBiz;
 
	public SubmitOrderPresenter(Context context, ISubmitOrderView iSubmitOrderView, IBaseView iBaseView) {
		this.iSubmitOrderView = iSubmitOrderView;
		this.submitOrderBiz = new SubmitOrderBiz();
		this.iBaseView = iBaseView;
		ctx = context;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_UserBalance:
				iBaseView.setIsRunningPDThread(false);
				iSubmitOrderView.initBalance();
				break;
			case ConstantUtils.Thread_GetCanUsedCoupon: {
				iBaseView.setIsRunningPDThread(false);
				List<Coupon> couponList = (List<Coupon>) msg.obj;
				iSubmitOrderView.initCouponView(couponList);
			}
				break;
			case ConstantUtils.Thread_GetPromotionPrice: {
				iBaseView.setIsRunningPDThread(false);
				PricingFacade amount = (PricingFacade) msg.obj;
				iSubmitOrderView.initAmount(amount);
			}
				break;
			
			case ConstantUtils.Thread_GetPaymentWay: {
				iBaseView.setIsRunningPDThread(false);
				List<PaymentWayFacade> paymentVO = (List<PaymentWayFacade>) msg.obj;
				iSubmitOrderView.initGetPaymentWay(paymentVO);
			}
				break;

			// A returned address is shown and payOrder is sent immediately, making address saving
			// the first step of paying. A null address returns without paying and without
			// checkRunning.
			case ConstantUtils.Thread_AddNewAddress:
			{
				iBaseView.setIsRunningPD(false);
				Address address = msg.obj == null ? null : (Address) msg.obj;
				if (address != null) {
					iSubmitOrderView.initAddress(address);
				} else {
					return;//地址保存成功，但未返回地址，视为失败
				}
				payOrder();
			}
			
				break;

			case ConstantUtils.Thread_PostOrder: {
				iBaseView.setIsRunningPD(false);
				PostOrderFacade postorderResVo = (PostOrderFacade) msg.obj;
				// A null reply shows a network-interruption message and returns before
				// checkRunning.
				if(postorderResVo == null){
					iBaseView.showMessage("网络出现异常中断");
					return;
				}
				final String parameterStr = postorderResVo.getParameterStr();
				final Order order = postorderResVo.getOrder();
				// PAID needs no gateway. UNPAID with a non-empty parameter string goes to PayBiz.
				// Any other combination only clears progress.
				if( order.getStatus().equals(Order.OrderStatus.PAID)){
					iSubmitOrderView.payOrderSuccess(order);
				}else if(order.getStatus().equals(Order.OrderStatus.UNPAID)
						&& !StringUtils.isEmpty(parameterStr) ){
					// Progress is raised again for the payment step. The listener clears it and
					// calls checkRunning itself, because its callbacks arrive after this handler
					// has finished.
					iBaseView.setIsRunningPD(true);
					
					payBiz = new PayBiz(ctx, order.getSerialNumber(), new PayListener() {
						@Override
						public void paySuccess(Order order) {
							iBaseView.setIsRunningPD(false);
							iSubmitOrderView.payOrderSuccess(order);
							iBaseView.checkRunning();
						}
						@Override
						public void payProblem(String payName, String returnStr) {
							iBaseView.setIsRunningPD(false);
							iSubmitOrderView.payOrderProblem(payName,returnStr);
							iBaseView.checkRunning();
						}
					});
					
					// The parameter string goes to the PayBiz call that matches the order's
					// gateway: ALIPAY, WECHAT or CMBPAY.
					if (order.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
						payBiz.aliPay(parameterStr);
					} else if (order.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
						payBiz.weichatPay(parameterStr);
					} else if (order.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
						payBiz.bankCardPay(parameterStr);
					}

				}
			}
				break;
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			case ConstantUtils.Thread_hint: {
				String error = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(error) && !error.equals("null")) {
					iBaseView.showMessage(error);
					iBaseView.setIsRunningPD(false);
				}
			}
				break;
			}

			iBaseView.checkRunning();

		}

	}

	/**
	 * Bypasses SubmitOrderBiz and queues the task directly. The Thread_GetPaymentWay case reads
	 * the resulting list.
	 */
	public void getPaymentWay() {
		iBaseView.setIsRunningPDThread(true);
		ThreadPoolManager.getInstance().addAsyncTask(new GetPaymentWayThread(myHandler));
	}

	public void payOrder() {
		iBaseView.setIsRunningPD(true);
		JSONObject jo = iSubmitOrderView.getFiterJsonForPay();
		submitOrderBiz.payOrder(myHandler, jo);

	}

	/**
	 * Does nothing unless a gateway payment was started, since payBiz is assigned only in the
	 * Thread_PostOrder case.
	 */
	public void unregisterReceiver() {
		if (payBiz != null) {
			payBiz.unregisterReceiver();
		}
	}
	
	/**
	 * Starts the address-then-pay chain; when an address comes back, the handler calls payOrder.
	 */
	public void saveAddress() {
		iBaseView.setIsRunningPD(true);
		JSONObject jo = iSubmitOrderView.getFiterJsonForAddress();
		submitOrderBiz.saveAddress(myHandler, jo);
	}

	public void getUserBalance() {
		iBaseView.setIsRunningPDThread(true);
		submitOrderBiz.getUserBalance(myHandler);
	}

	public void getCanUseCoupon() {
		iBaseView.setIsRunningPDThread(true);
		JSONObject jo = iSubmitOrderView.getFiterJsonForCoupon();
		submitOrderBiz.getCanUseCoupon(myHandler, jo);
	}

	/**
	 * The reply is read as a PricingFacade in the Thread_GetPromotionPrice case.
	 * BuyTeacherCoursePresenter reads a Map under the same code.
	 */
	public void getPromotionPrice() {
		iBaseView.setIsRunningPDThread(true);
		JSONObject jsonObject = iSubmitOrderView.getFiterJsonForPricing();
		submitOrderBiz.getPromotionPrice(myHandler, jsonObject);
	}
}
