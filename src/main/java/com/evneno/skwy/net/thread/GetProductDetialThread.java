/*
 * Loads a product's detail by id, reads it into an Activity and posts it as Thread_Over. Both a
 * null response and a success return early from the try, but the finally block still sends
 * Thread_hint, with null text in both cases. Only a non-zero status or an exception leaves a text.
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

public class GetProductDetialThread extends ThreadPoolTask {

	private Handler handler;
	/**
	 * Put into the path through String.valueOf, so a null id becomes the segment "null".
	 */
	private Long id;
	private String strHint;

	public GetProductDetialThread(Handler handler, Long id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/pub/product/"
					+ String.valueOf(id);
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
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
				// This return still runs finally, so Thread_Over is followed by a null hint.
				return;
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";// 链接超时// 连接不到服务器
		} catch (Exception e) {
			// Any other failure, including a JSON parse error, reuses the timeout hint text.
			strHint = "连接超时，请检查您的网络";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
