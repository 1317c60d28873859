/*
 * Drives the web payment screen. Each request method flags a running job on the hosting view and
 * queues a background task. The inner Handler receives the reply on the thread that built the
 * presenter, clears the flag and passes the result to IWebPayView. Replies are told apart by
 * msg.what. A posted order reply either completes at once or opens a PayBiz for the order's
 * gateway, which is kept in a field so that unregisterReceiver can release it later.
 */
package com.evneno.skwy.web.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.PostOrderFacade;
import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.my.biz.MyCouponBiz;
import com.evneno.skwy.my.order.biz.OrderBiz;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.net.thread.GetPaymentWayThread;
import com.evneno.skwy.pay.PayBiz;
import com.evneno.skwy.pay.PayListener;
import com.evneno.skwy.subscribe.biz.SubmitOrderBiz;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.web.biz.WebPayBiz;
import com.evneno.skwy.web.view.IWebPayView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class WebPayPresenter {

    private IWebPayView iWebPayView;
    private IBaseView iBaseView;
    private MyHandler myHandler = new MyHandler();
    /**
     * Stays null until an unpaid order needs a gateway.
     */
    private PayBiz payBiz;
    private Context ctx;
    private WebPayBiz webPayBiz;

    public WebPayPresenter(IWebPayView iWebPayView, Context ctx) {
        this.ctx = ctx;
        this.iWebPayView = iWebPayView;
        // The context must also implement IBaseView, or this cast throws.
        this.iBaseView = (IBaseView) ctx;
        this.webPayBiz = new WebPayBiz();
    }

    //支付方式
    public void getPaymentWay() {
        // Set before queuing; the Thread_GetPaymentWay reply clears it.
        iBaseView.setIsRunningPDThread(true);
        ThreadPoolTask task = new GetPaymentWayThread(myHandler);
        ThreadPoolManager.getInstance().addAsyncTask(task);
    }

    //计费
    public void pricing() {
        // The pricing result comes back as Thread_Over carrying a PricingFacade.
        iBaseView.setIsRunningPDThread(true);
        this.webPayBiz.pricing(myHandler, iWebPayView.getFiterJsonForPricing());
    }


    //优惠劵
    public void getCanUseCoupenList() {
        // Cleared by the Thread_GetCanUsedCoupon reply.
        iBaseView.setIsRunningPDThread(true);
        MyCouponBiz myCouponBiz = new MyCouponBiz();
        myCouponBiz.getMyCanUseCoupon(myHandler, iWebPayView.getFiterJsonForCoupon());
    }

    //花飞
    public void getUserBalance() {
        iBaseView.setIsRunningPDThread(true);
        SubmitOrderBiz submitOrderBiz = new SubmitOrderBiz();
        submitOrderBiz.getUserBalance(myHandler);
    }

    //支付
    public void payWebOrder() {
        // Unlike the other requests this sets no thread flag; the Thread_PostOrder reply clears
        // the progress state with setIsRunningPD(false).
        OrderBiz orderBiz = new OrderBiz();
        orderBiz.payWebOrder(myHandler, iWebPayView.getFiterJsonForPay());
    }

    public void unregisterReceiver() {
        // Does nothing when no payment was started.
        if (payBiz != null)
            this.payBiz.unregisterReceiver();
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case clears the flag its request set, and checkRunning runs once after the
            // switch.
            switch (msg.what) {
                case ConstantUtils.Thread_PostOrder:
                    //支付订单
                    iBaseView.setIsRunningPD(false);
                    PostOrderFacade postOrderFacade = (PostOrderFacade) msg.obj;
                    // A null reply shows the message and returns, which skips the checkRunning
                    // call below.
                    if (postOrderFacade == null) {
                        iBaseView.showMessage("网络出现异常中断");
                        return;
                    }
                    String parameterStr = postOrderFacade.getParameterStr();
                    final Order orderInfo = postOrderFacade.getOrder();
                    // A PAID order is reported as successful at once. An UNPAID order goes to a
                    // gateway only when the server sent a non-empty parameter string. Any other
                    // status, or an empty string, ends with no callback to the view.
                    Order.OrderStatus status = orderInfo.getStatus();
                    //判断是否跳转支付
                    if (status.equals(Order.OrderStatus.PAID)) {
                        //直接交费
                        iWebPayView.payOrderSuccess(orderInfo);
                        break;
                    } else if (status.equals(Order.OrderStatus.UNPAID) && !StringUtils.isEmpty(parameterStr)) {
                        // Progress is shown again while the payment runs; both listener callbacks
                        // clear it and call checkRunning themselves.
                        iBaseView.setIsRunningPD(true);
                        // Stored in the field so unregisterReceiver can reach it.
                        payBiz = new PayBiz(ctx, orderInfo.getSerialNumber(), new PayListener() {
                            @Override
                            public void paySuccess(Order orderInfo) {
                                iBaseView.setIsRunningPD(false);
                                iWebPayView.payOrderSuccess(orderInfo);
                                iBaseView.checkRunning();
                            }

                            @Override
                            public void payProblem(String orderId, String problemText) {
                                iBaseView.setIsRunningPD(false);
                                iWebPayView.payOrderProblem(orderId, problemText);
                                iBaseView.checkRunning();
                            }
                        });
                        //阿里支付
                        if (orderInfo.getPaymentGateway().equals(Order.PaymentGateway.ALIPAY)) {
                            // The gateway picks which PayBiz method gets the parameter string; a
                            // gateway other than these three creates the PayBiz but starts no
                            // payment.
                            payBiz.aliPay(parameterStr);
                        }
                        //微信支付
                        else if (orderInfo.getPaymentGateway().equals(Order.PaymentGateway.WECHAT)) {
                            payBiz.weichatPay(parameterStr);
                        }
                        //银行卡支付
                        else if (orderInfo.getPaymentGateway().equals(Order.PaymentGateway.CMBPAY)) {
                            payBiz.bankCardPay(parameterStr);
                        }
                    }
                    break;
                case ConstantUtils.Thread_GetCanUsedCoupon:
                    //优惠劵
                    iBaseView.setIsRunningPDThread(false);
                    // Unchecked cast: the coupon reply must carry a List of Coupon.
                    List<Coupon> couponList = (List<Coupon>) msg.obj;
                    iWebPayView.initCoupenList(couponList);
                    break;
                case ConstantUtils.Thread_UserBalance:
                    //花飞
                    iBaseView.setIsRunningPDThread(false);
                    // The balance reply carries no payload here; the view reads the balance
                    // itself.
                    iWebPayView.initBalance();
                    break;
                case ConstantUtils.Thread_Over:
                    //计费
                    iBaseView.setIsRunningPDThread(false);
                    PricingFacade pricingFacade = (PricingFacade) msg.obj;
                    iWebPayView.initAmount(pricingFacade);
                    break;
                case ConstantUtils.Thread_GetPaymentWay:
                    //支付方式
                    iBaseView.setIsRunningPDThread(false);
                    // The variable holds payment ways, not pricing data.
                    List<PaymentWayFacade> pricingFacadeList = (List<PaymentWayFacade>) msg.obj;
                    iWebPayView.initGetPaymentWay(pricingFacadeList);
                    break;
                case ConstantUtils.Thread_hint:
                    //操作失败
                    String msgString = null;
                    if (msg.obj != null)
                        msgString = String.valueOf(msg.obj);
                    // Shown only when the text is non-empty and not the literal null, and only
                    // then is progress cleared; the thread flag is left as it is.
                    if (!StringUtils.isEmpty(msgString) && !msgString.equals("null")) {
                        iBaseView.showMessage(msgString);
                        iBaseView.setIsRunningPD(false);
                    }
                    break;
                case ConstantUtils.Thread_AutoLogin:
                    //重新登录
                    iBaseView.setIsRunningPD(false);
                    // Hands control to the host's auto-login.
                    iBaseView.startAutoLogin();
                    break;
            }
            iBaseView.checkRunning();
        }
    }
}
