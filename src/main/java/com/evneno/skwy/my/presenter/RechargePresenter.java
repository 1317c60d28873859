/*
 * Starts a recharge using the gateway and amount the view reports, then turns the biz reply into a
 * payment. The reply is a map holding a payment parameter string and an Order. An order already
 * PAID is reported as a success at once. An UNPAID order creates a PayBiz for its serial number
 * and launches the matching gateway, and that PayBiz's listener later reports success or failure.
 * The payBiz field stays null until an unpaid order arrives, so unregisterReceiver does nothing
 * before then.
 */
package com.evneno.skwy.my.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.RechargeBiz;
import com.evneno.skwy.my.view.IRechargeView;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PayListener;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Map;

/**
 * 充值界面
 */
public class RechargePresenter {
	private MyHandler myHandler = new MyHandler();
	private RechargeBiz rechargeBiz;
	private Context ctx;
	private IRechargeView iRechargeView;
	private IBaseView iBaseView;
	private PayBiz payBiz;

	public RechargePresenter(Context ctx, IRechargeView iRechargeView, IBaseView iBaseView) {
		super();
		this.iBaseView = iBaseView;
		this.ctx = ctx;
		this.iRechargeView = iRechargeView;
		this.rechargeBiz = new RechargeBiz();
	}

	/**
	 * recharge:(充值).
	 */
	public void recharge() {
		// No progress dialog is switched on here; the handler only clears it.
		rechargeBiz.recharge(iRechargeView.getPaymentGatway(), iRechargeView.getRechargeAmount(), myHandler);
	}

	/**
	 * unregisterReceiver:(取消广播).
	 */
	public void unregisterReceiver() {
		if (payBiz != null) {
			payBiz.unregisterReceiver();
		}
	}

	@SuppressWarnings("unchecked")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// recharge order created
			case ConstantUtils.Thread_Recharge:
				// Progress is cleared first and switched back on only when a payment is about to
				// start.
				iBaseView.setIsRunningPD(false);
				Map<String, Object> map = msg.obj == null ? null : (Map<String, Object>) msg.obj;
				if (map != null && !map.isEmpty()) {
					// Expects the keys "parameterStr" and "orderInfo"; the same parameter string
					// is handed to whichever gateway is chosen.
					String par = map.get("parameterStr").toString();
					Order order = (Order) map.get("orderInfo");
					// Example: a status of PAID goes straight to rechargeSuccess; UNPAID starts a
					// payment; any other status only leaves the dialog cleared.
					if (order.getStatus().equals(Order.OrderStatus.PAID)) {
						iRechargeView.rechargeSuccess(order);
					} else if (order.getStatus().equals(Order.OrderStatus.UNPAID)) {
						iBaseView.setIsRunningPD(true);
						// Each unpaid order replaces the previous PayBiz reference, so
						// unregisterReceiver reaches only the latest one.
						payBiz = new PayBiz(ctx, order.getSerialNumber(), new PayListener() {

							@Override
							public void paySuccess(Order order) {
								// Callbacks come outside handleMessage, so each clears progress
								// and calls checkRunning itself.
								iBaseView.setIsRunningPD(false);
								iRechargeView.rechargeSuccess(order);
								iBaseView.checkRunning();
							}

							@Override
							public void payProblem(String orderCode, String errorMsg) {
								iBaseView.setIsRunningPD(false);
								iRechargeView.rechargeFail(errorMsg);
								iBaseView.checkRunning();
							}
						});
						// The order's gateway, not the view's choice, picks the pay method; a
						// gateway outside these three starts no payment and leaves the dialog on.
						if (order.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
							payBiz.aliPay(par);
						} else if (order.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
							payBiz.weichatPay(par);
						} else if (order.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
							payBiz.bankCardPay(par);
						}
					}
				} else {
					// no order data: leave without checkRunning
					return;
				}
				break;
			// triggers an automatic login
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			// error message
			case ConstantUtils.Thread_hint:
				String ss = msg.obj == null ? null : msg.obj.toString();
				// Same filter as elsewhere: an empty or "null" hint is dropped and the dialog
				// stays up.
				if (!StringUtils.isEmpty(ss) && !ss.equals("null")) {
					iBaseView.showMessage(ss);
					iBaseView.setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			// Reached after every message except the empty-map early return.
			iBaseView.checkRunning();
		}
	}

}
