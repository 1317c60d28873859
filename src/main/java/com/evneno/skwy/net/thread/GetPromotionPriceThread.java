/*
 * Asks the course order pricing endpoint for the total price of one pairing of course price and
 * promotion policy. The request JSON is posted unchanged and, on status 0, data.totalPrice is
 * formatted with ToolUtils. It is then sent as Thread_GetPromotionPrice in a one-entry map keyed
 * by the request's ids. Thread_hint follows on every path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetPromotionPriceThread  extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private JSONObject jsonObject;

	public GetPromotionPriceThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/pub/course_order/pricing";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			// strHint is never reset here; a null response sends no result, only the hint as it
			// stands.
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					// A null or missing totalPrice leaves 0, so the map still gets an entry.
					double remainDeduction = 0;
					if (jsonObject.isNull("totalPrice")) {
					} else {
						remainDeduction = jsonObject.getDouble("totalPrice");
					}
					
					Map<String, Object> returnMap = new HashMap<String, Object>();
					// The key comes from the request body, not the response: coursePriceId 12 and
					// promotionPolicyId 3 give "12:3". A missing key throws and ends in the
					// generic hint.
					returnMap.put(this.jsonObject.get("coursePriceId")+":"+this.jsonObject.get("promotionPolicyId"), ToolUtils.format(remainDeduction));
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetPromotionPrice, returnMap));
				} else {
					strHint = jsonObject.getString("message");
					// The return still runs finally, which sends the server's message as the hint.
					return;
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
