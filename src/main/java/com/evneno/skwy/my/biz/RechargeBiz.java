/*
 * Builds the request body for a recharge order and submits a RechargeOrderThread that carries it
 * and the Handler to the shared pool.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.RechargeOrderThread;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeBiz implements IRechargeBiz {

	@Override
	public void recharge(Order.PaymentGateway paymentGateway, String charge, Handler myHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null gateway fails here, before any task exists; the amount stays the caller's
			// string and is not parsed, and tradeType is always APP.
			jsonObject.put("paymentGateway", paymentGateway.name());
			jsonObject.put("amount", charge);
			jsonObject.put("tradeType", "APP");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RechargeOrderThread thread = new RechargeOrderThread(myHandler, jsonObject);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

}
