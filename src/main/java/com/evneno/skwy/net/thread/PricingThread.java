/*
 * Asks the public pricing endpoint to price an order described by the caller's JSON. A zero status
 * parses data into a PricingFacade and delivers it as Thread_Over. Otherwise the server message, a
 * timeout text or the request error text becomes the hint. The finally block always sends
 * Thread_hint last, with a null hint after a successful pricing.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>
 * Title: 订单计价
 * </p>
 */
public class PricingThread extends ThreadPoolTask {

    private String strHint;

    private Handler handler;

    private JSONObject jsonObject;

    public PricingThread(Handler handler, JSONObject jsonObject) {
        this.handler = handler;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/order/pub/pricing";
            String jsonString = HttpUtil.postRequestJson(path, jsonObject);
            if (jsonString == null) {
                // A null reply returns without a hint text, so strHint keeps its current value,
                // which is null on a first run.
                return;
            }
            strHint = null;
            // This local reply object shadows the request-body field.
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                PricingFacade pricingFacade = (PricingFacade) GsonUtils.fromJson(destr, PricingFacade.class);
                // The facade is sent as the message object, and the Thread_hint message from the
                // finally block follows it.
                handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, pricingFacade));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
            return;
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查您的网络";
            return;
        } catch (Exception e) {
            strHint = "请求异常";
            return;
        } finally {
            handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
        }
    }
}
