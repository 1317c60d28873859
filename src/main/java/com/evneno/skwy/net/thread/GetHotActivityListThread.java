/*
 * POSTs a JSON request body to the activity list of one city and posts the parsed Activity list
 * under Thread_GetActivity. Both the city code and the page number go into the URL, and the body
 * is the caller's jsonObject. The server's last-page flag is stored in the shared PageInfo before
 * the list is posted. The finally block posts Thread_hint with the error text, which is null on
 * success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetHotActivityListThread extends ThreadPoolTask {

	private Handler handler;
	private String cityCode;
	private PageInfo page;
	private String strHint;
	/**
	 * The request body that is sent as it is; run does not change it.
	 */
	private JSONObject jsonObject;

	public GetHotActivityListThread(Handler handler, String cityCode,
			PageInfo page, JSONObject jsonObject) {
		this.handler = handler;
		this.cityCode = cityCode;
		this.page = page;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/activity/city/" + cityCode
					+ "/list?page=" + page.getPage();
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			// This local variable hides the request-body field, so from here on jsonObject means
			// the server response.
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				boolean isLast = jsonObject.getBoolean("last");
				// Set before the list is sent, so the receiver already sees the new flag when it
				// handles the list.
				page.setIsLast(isLast);
				String dataJson = jsonObject.getString("content");
				ArrayList<Activity> list = GsonUtils.fromJson(dataJson,
						new TypeToken<ArrayList<Activity>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_GetActivity, list));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
