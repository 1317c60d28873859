/*
 * Posts the caller's JSON body to the city lecture-list endpoint for a given page and reports the
 * parsed Activity list to the Handler. On status 0, a map with "isLast" and "list" goes out as
 * Thread_getMessageList. Otherwise the server's message, or a fixed text chosen by exception type,
 * becomes the hint. The return after a successful send does not skip the finally block, so the
 * Handler always also receives Thread_hint, which is null when parsing succeeded.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetMyCLassListThread extends ThreadPoolTask {

	private Handler handler;
	private int page;
	private String cityCode;
	private String strHint;
	private JSONObject jsonObject;

	public GetMyCLassListThread(Handler handler, String cityCode, int page, JSONObject jsonObject) {
		this.handler = handler;
		this.page = page;
		this.cityCode = cityCode;
		this.jsonObject = jsonObject;
	}

	/**
	 * synchronized locks only this task instance, so it serializes repeated runs of the same
	 * object, not separate requests built from different instances.
	 */
	@Override
	public synchronized void run() {
		try {
			// cityCode and page are placed into the path as they are; for example, cityCode
			// "110100" and page 2 give .../city/110100/lectures/type?page=2.
			String path = HttpUtil.Host + "/api/v1/student/pub/home/city/" + cityCode + "/lectures/type?page=" + page;
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				HashMap<String, Object> map = new HashMap<String, Object>();
				ArrayList<Activity> myActivityList = new ArrayList<Activity>();
				if (jsonObject != null) {
					String destr = jsonObject.getString("content");
					boolean isLast = jsonObject.getBoolean("last");
					Type types = new TypeToken<ArrayList<Activity>>() {}.getType();
					myActivityList = gson.fromJson(destr, types);
					map.put("isLast", isLast);
					map.put("list", myActivityList);
					handler.sendMessage(
							handler.obtainMessage(ConstantUtils.Thread_getMessageList, map));
					return;
				} else {
					strHint = "请求异常，请稍后重试";
				}
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
