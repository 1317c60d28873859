/*
 * Starts a new payment for an existing order. It adds tradeType APP to the caller's JSON, POSTs it
 * to the order's repay path and, on status 0, sends a map holding the payment parameter string and
 * the order parsed into its concrete class. The order JSON is parsed twice: first as Order to read
 * its type, then as the subclass that type selects. A non-zero status, a null reply or an
 * exception sets a hint, and the finally block posts the hint on every path.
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
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 重新支付
 */
public class RepayOrderThread extends ThreadPoolTask {

	private Handler handler;
	private Long orderId;
	private String strHint;
	private JSONObject jsonObject;

	public RepayOrderThread(Handler handler, Long orderId, JSONObject jsonObject) {
		this.handler = handler;
		this.orderId = orderId;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/order/" + orderId + "/repay";
			// This writes into the caller's own JSONObject, so the key stays set after the run. A
			// null jsonObject throws here and ends in the request-error hint.
			jsonObject.put("tradeType", "APP");
			String result = HttpUtil.postRequestJson(path, jsonObject);

			if (result != null) {
				strHint = null;
				JSONObject jsonRoot = new JSONObject(result);
				int status = jsonRoot.getInt("status");
				if (status != 0) {
					strHint = jsonRoot.getString("message");
				} else {
					// Order dates must carry a time to the second. A mismatch makes Gson throw and
					// gives the request-error hint.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
					jsonRoot = jsonRoot.getJSONObject("data");
					String parameterStr = null;
					// isNull is true both when the key is absent and when it holds JSON null.
					// Either case leaves parameterStr null in the map.
					if (!jsonRoot.isNull("parameterStr")) {
						parameterStr = jsonRoot.getString("parameterStr");
					}
					String destr = jsonRoot.getString("order");
					Type types = new TypeToken<Order>() {
					}.getType();
					Order orderInfo = gson.fromJson(destr, types);
					// getType must be non-null here, or the equals call throws and the run ends
					// with the request-error hint. A type that matches none of the five branches
					// keeps the base Order object from the first parse.
					if (orderInfo.getType().equals(OrderType.ACTIVITY_ORDER)) {
						types = new TypeToken<ActivityOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.COURSE_ORDER)) {
						types = new TypeToken<CourseOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.LECTURE_ORDER)) {
						types = new TypeToken<MixedCourseOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.PRODUCT_ORDER)) {
						types = new TypeToken<ProductOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					} else if (orderInfo.getType().equals(OrderType.RECHARGE)) {
						types = new TypeToken<RechargeOrderInfo>() {
						}.getType();
						orderInfo = gson.fromJson(destr, types);
					}
					// The handler gets both values under the keys parameterStr and orderInfo;
					// parameterStr may be null.
					Map<String, Object> retrunMap = new HashMap<String, Object>();
					retrunMap.put("parameterStr", parameterStr);
					retrunMap.put("orderInfo", orderInfo);
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_RepayOrder, retrunMap));
				}
			} else {
				strHint = "请求异常";
			}
		} catch (AutoLoginException autoException) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}
}
