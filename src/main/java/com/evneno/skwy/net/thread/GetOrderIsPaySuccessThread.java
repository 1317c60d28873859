/*
 * Re-reads an order's info from the student order endpoint after a fixed pause, so the caller can
 * see whether payment has gone through. run sleeps 2.5 seconds, then GETs the order by the serial
 * number of the Order passed in. On status 0 it parses data once as Order to read its type, then
 * again as the matching subclass, and sends the result as Thread_IsPaySuccess. JSON errors are
 * caught inside and turned into a hint, and the finally block always sends Thread_hint, with null
 * text after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ActivityOrderInfo;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.RechargeOrderInfo;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.common.ProductOrderInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderIsPaySuccessThread extends ThreadPoolTask {

	private Handler handler;
	private Order order;
	private String strHint;

	public GetOrderIsPaySuccessThread(Handler handler, Order order) {
		this.handler = handler;
		this.order = order;
	}

	@Override
	public void run() {
		try {
			// An interrupt during this 2500 ms pause throws InterruptedException, which the outer
			// generic catch turns into the request-error hint.
			Thread.sleep(2500);
			// 获取地址
			String path = HttpUtil.Host
					+ "/api/v1/student/order/"
					+ order.getSerialNumber()
					+ "/info";
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
			// A null response sets no hint here, so the final message carries the field's current
			// value (null for a fresh task), the same as after success.
			if (jsonString != null) {
				strHint = null;
				try {
					// 创建json对象
					JSONObject jsonObject = new JSONObject(jsonString);

					int status = jsonObject.getInt("status");
					if (status == 0) {
						String destr = jsonObject.getString("data");

						Type types = new TypeToken<Order>() {
						}.getType();
						Gson gson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd HH:mm:ss")
								.create();
						// Parsed once as the base type only to read getType(); a null type throws
						// on equals and is caught by the outer generic catch, not the
						// JSONException one.
						Order orderInfo = gson.fromJson(destr, types);
						if (orderInfo.getType().equals(OrderType.ACTIVITY_ORDER)) {
							types = new TypeToken<ActivityOrderInfo>() {
							}.getType();

							orderInfo = gson.fromJson(destr, types);
						} else if (orderInfo.getType().equals(
								OrderType.COURSE_ORDER)) {
							types = new TypeToken<CourseOrderInfo>() {
							}.getType();

							orderInfo = gson.fromJson(destr, types);
						} else if (orderInfo.getType().equals(
								OrderType.RECHARGE)) {
							types = new TypeToken<RechargeOrderInfo>() {
							}.getType();

							orderInfo = gson.fromJson(destr, types);
						} else if (orderInfo.getType().equals(OrderType.PRODUCT_ORDER)) {
							types = new TypeToken<ProductOrderInfo>() {
							}.getType();
							orderInfo = gson.fromJson(destr, types);
						} else if (orderInfo.getType().equals(OrderType.LECTURE_ORDER)) {
							// In this task a LECTURE_ORDER is read as ActivityOrderInfo.
							types = new TypeToken<ActivityOrderInfo>() {
							}.getType();
							orderInfo = gson.fromJson(destr, types);
						}

						handler.sendMessage(handler.obtainMessage(
								ConstantUtils.Thread_IsPaySuccess,
								orderInfo));
					} else {
						strHint = jsonObject.getString("message");
					}

				} catch (JSONException e) {
					// Malformed JSON is logged and reported through the hint. No 1019 is sent.
					e.printStackTrace();
					strHint = "请求异常";
				}
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";// 链接超时// 连接不到服务器
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}
	}
}
