/*
 * Posts the caller's JSON to the course order pricing endpoint and sends the whole data object as
 * a PricingFacade. It shares the Thread_GetPromotionPrice code with GetPromotionPriceThread, so a
 * handler on that code gets a PricingFacade from this task and a Map from the other. Thread_hint
 * follows on every path, with null text after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PricingFacade;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetRealPriceThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private JSONObject jsonObject;

	public GetRealPriceThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/pub/course_order/pricing";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString != null) {
				strHint = null;
				// 创建json对象
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					
					// The whole data object is mapped, unlike the other pricing task, which reads
					// only totalPrice.
					PricingFacade pricingFacade = GsonUtils.fromJson(destr, PricingFacade.class);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_GetPromotionPrice,
							pricingFacade));
				} else {
					strHint = jsonObject.getString("message");
				}

			} else {
				// A null response gives the generic hint and no result message.
				strHint = "请求异常";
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
