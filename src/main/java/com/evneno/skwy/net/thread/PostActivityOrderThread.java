/*
 * Places an activity order: the caller's JSON is tagged with tradeType APP and posted to the
 * activity order endpoint. The data of a status-0 reply holds an order, which Gson parses into an
 * ActivityOrderInfo, and an optional parameterStr; both go into a map posted as Thread_PostOrder.
 * A non-zero status or a malformed reply sets a hint instead, and Thread_hint is posted last.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ActivityOrderInfo;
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
import org.json.JSONException;
import org.json.JSONObject;

// 活动订单
public class PostActivityOrderThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	private JSONObject jsonObject;

	public PostActivityOrderThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/activity_order/place";

			// This writes into the caller's JSONObject, so that object still carries tradeType
			// after the call.
			jsonObject.put("tradeType", "APP");

			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;

			try {
				JSONObject json_1 = new JSONObject(jsonString);
				int status = json_1.getInt("status");
				if (status == 0) {
					// Date fields in the order JSON must match this pattern. A Gson failure is not
					// a JSONException, so it reaches the outer Exception catch, which sets the
					// same generic hint.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
					JSONObject jsonResult = json_1.getJSONObject("data");

					String parameterStr = null;
					// 需要加载支付
					if (!jsonResult.isNull("parameterStr")) {
						parameterStr = jsonResult.getString("parameterStr");

					}
					String destr = jsonResult.getString("order");
					Type types = new TypeToken<ActivityOrderInfo>() {
					}.getType();
					ActivityOrderInfo orderInfo = gson.fromJson(destr, types);

					Map<String, Object> retrunMap = new HashMap<String, Object>();
					retrunMap.put("parameterStr", parameterStr);
					retrunMap.put("orderInfo", orderInfo);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_PostOrder, retrunMap));

				} else {
					strHint = json_1.getString("message");
				}
			} catch (JSONException e) {
				// A malformed body is handled here. No 1012 is sent, and 2000 goes out with the
				// generic hint.
				e.printStackTrace();
				strHint = "请求异常";
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}
}
