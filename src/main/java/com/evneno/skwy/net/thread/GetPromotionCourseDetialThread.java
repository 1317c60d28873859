/*
 * Loads one promotion course's detail by id and posts it as Thread_Over, deserialized into an
 * Activity with a plain Gson. An early return on a null response or after success still passes
 * through finally, so Thread_hint is always sent, with null text in those two cases. Only a
 * non-zero status or a thrown exception gives the hint a text.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetPromotionCourseDetialThread  extends ThreadPoolTask {

	private Handler handler;
	private Long id;
	private String strHint;

	public GetPromotionCourseDetialThread(Handler handler, Long id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/pub/promotion_course/"
					+ String.valueOf(id);
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
			// A missing response ends the task quietly: no result, just a null hint from finally.
			if (jsonString == null) {
				return;
			}
			strHint = null;

			// 创建Gson对象
			Gson gson = new Gson();
			// 创建json对象
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String destr = jsonObject.getString("data");
				Type types = new TypeToken<Activity>() {
				}.getType();

				Activity activity = gson
						.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Over,
						activity));
				return;
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";// 链接超时// 连接不到服务器
		} catch (Exception e) {
			// Parse and other failures share the timeout wording with the catch above.
			strHint = "连接超时，请检查您的网络";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
