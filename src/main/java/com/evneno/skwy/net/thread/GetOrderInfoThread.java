/*
 * Fetches one order by its serial number on a pool thread and reports back to the UI through the
 * given Handler. run builds the order info URL, GETs it through HttpUtil and, on status 0, parses
 * the data field twice: first as a plain Order to read its type, then again as the subclass that
 * type selects. That result goes out as Thread_OrderInfo. The finally block sends Thread_hint on
 * every path, so a successful run delivers the order followed by a hint whose text is null.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ActivityOrderInfo;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.MixedCourseOrderInfo;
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
import org.json.JSONObject;

public class GetOrderInfoThread extends ThreadPoolTask {

	private Handler handler;
	private String serialNumber;
	/**
	 * Text of the final Thread_hint message; reset to null once a response arrives, so it stays
	 * null on success and holds the failure text otherwise.
	 */
	private String strHint;

	public GetOrderInfoThread(Handler handler, String serialNumber) {
		this.handler = handler;
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/order/" + serialNumber
					+ "/info";
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				strHint = null;
				// 创建Gson对象
				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					Type types = new TypeToken<Order>() {
					}.getType();

					// This first pass serves only to read getType(); a null type throws on the
					// equals calls below and ends in the generic catch. A type that matches no
					// branch is sent as the plain Order.
					Order orderInfo = gson.fromJson(destr, types);
					if (orderInfo.getType().equals(OrderType.ACTIVITY_ORDER)) {
						types = new TypeToken<ActivityOrderInfo>() {
						}.getType();

						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.COURSE_ORDER)) {
						types = new TypeToken<CourseOrderInfo>() {
						}.getType();

						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.RECHARGE)) {
						types = new TypeToken<RechargeOrderInfo>() {
						}.getType();

						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.PRODUCT_ORDER)) {
						types = new TypeToken<ProductOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					}else if (orderInfo.getType().equals(OrderType.LECTURE_ORDER)) {
						types = new TypeToken<MixedCourseOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					}
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_OrderInfo, orderInfo));
				} else {
					// A non-zero status sends no order message, only the server's message as the
					// hint; a missing message field throws and falls to the generic hint.
					strHint = jsonObject.getString("message");
				}

			} else {
				strHint = "请求异常";
			}
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常，请检查您的网络";
		} finally {
			// Runs after the success message too, so the Handler must read a null hint as no
			// error.
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}

	}

}
