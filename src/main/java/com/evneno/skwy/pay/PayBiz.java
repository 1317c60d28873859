/*
 * Starts a payment through Alipay, WeChat or the bank card page and reports the outcome to a
 * PayListener for one order serial number. Alipay returns its result as a message to the inner
 * MyHandler, while the bank card page answers with a PayResultEvent on EventBus. The constructor
 * registers for that event, and unregisterReceiver must undo the registration. A claimed success
 * is checked with a GetOrderInfoThread lookup, and only an Order whose status is PAID reaches
 * paySuccess.
 */
package com.evneno.skwy.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evneno.skwy.basedate.BankCardUrl;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.WechatPayInfo;
import com.evneno.skwy.event.PayResultEvent;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetOrderInfoThread;
import com.evneno.skwy.subscribe.PayResult;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付的biz层面
 */
public class PayBiz implements IPayBiz {
    /**
     * Built when PayBiz is built, so it uses the Looper of the constructing thread; the aliPay
     * worker thread posts to it, and it is handed to GetOrderInfoThread.
     */
    private MyHandler myHandler = new MyHandler();
    private String serialNumber;
    private PayListener payListener;
    private Context ctx;
    private IWXAPI api;


    public PayBiz(Context ctx,String serialNumber,PayListener payListener) {
        this.serialNumber = serialNumber;
        this.payListener = payListener;
        this.ctx = ctx;
        api = WXAPIFactory.createWXAPI(ctx, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // EventBus keeps this object registered until unregisterReceiver is called.
        EventBus.getDefault().register(this);

    }

    @Override
    public void aliPay(final String parameterStr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // ctx must be an Activity for this cast. pay runs on the new Thread below, and its
                // result string is posted back to myHandler.
                PayTask alipay = new PayTask((Activity) ctx);
                String result = alipay.pay(parameterStr);
                // 生成消息
                Message msg = new Message();
                msg.obj = result;
                // handleMessage acts only on its Thread_OrderInfo and Thread_PostAlipay cases; any
                // other value falls to default.
                msg.what = 1013;
                myHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void weichatPay(String parameterStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<WechatPayInfo>() {
        }.getType();
        WechatPayInfo wechatPayInfo = gson.fromJson(parameterStr, type);
        PayReq request = new PayReq();
        request.appId = wechatPayInfo.getAppid();
        request.partnerId = wechatPayInfo.getPartnerid();
        request.prepayId = wechatPayInfo.getPrepayid();
        request.packageValue =  wechatPayInfo.getPackageStr();
        request.nonceStr =  wechatPayInfo.getNoncestr();
        request.timeStamp =  wechatPayInfo.getTimestamp();
        request.sign =  wechatPayInfo.getSign();
        // sendReq only hands the request over to WeChat; no result comes back through this method.
        api.sendReq(request);

    }

    @Override
    public void bankCardPay(String parameterStr) {
        BankCardUrl bankCardUrl = GsonUtils.fromJson(parameterStr,BankCardUrl.class);
        Intent intent = new Intent(ctx, CMBPAYActivity.class);
        // CMBPAYActivity reads this Serializable extra back in onCreate under the same key.
        intent.putExtra("bankCardUrl",bankCardUrl);
        ctx.startActivity(intent);
    }

    @Override
    public void unregisterReceiver() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PayResultEvent payResultEvent) {
        //回调
        if(myHandler != null && !TextUtils.isEmpty(this.serialNumber) && payListener != null){
            // The event is dropped when serialNumber is empty or there is no listener. A success
            // event is checked with the server first, while a failure is reported at once.
            boolean isSuccess = payResultEvent.isSuccess();
            if(isSuccess){
                //获取订单状态
                ThreadPoolManager.getInstance().addAsyncTask(
                        new GetOrderInfoThread(myHandler, this.serialNumber));
            }else{
                payListener.payProblem(serialNumber, "取消支付或支付遇到问题");
            }
        }
    }



    /**
     * Runs on the Looper that myHandler was built on, so both listener callbacks are made from
     * that thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //查询结果
                case ConstantUtils.Thread_OrderInfo:
                    Order order = msg.obj == null ? null : (Order) msg.obj;
                    // A null obj means the lookup gave no Order. Any Order whose status is not
                    // Order.OrderStatus.PAID also ends in payProblem.
                    if (order == null) {
                        payListener.payProblem(serialNumber, "无法获取订单，请刷新订单");
                    } else {
                        //查看支付状态
                        if (order.getStatus().equals(Order.OrderStatus.PAID)) {
                            payListener.paySuccess(order);
                        }else{
                            payListener.payProblem(serialNumber, "支付未成功");
                        }
                    }
                    break;
                case ConstantUtils.Thread_PostAlipay:
                    PayResult payResult = null;
                    if(msg.obj != null){
                        payResult = new PayResult(msg.obj.toString());
                    }
                    // Only resultStatus is compared. 9000 starts the same order lookup as a bank
                    // card success, and any other value gives 支付已取消.
                    if (payResult.getResultStatus().equals("9000")) {
                        ThreadPoolManager.getInstance().addAsyncTask(
                                new GetOrderInfoThread(myHandler, serialNumber));
                    } else {
                        payListener.payProblem(serialNumber, "支付已取消");
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
