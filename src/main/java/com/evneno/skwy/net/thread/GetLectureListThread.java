/*
 * POSTs the caller's JSON filter body to one city's course list and posts the parsed Lecture list
 * under Thread_GetLecture. The URL is built from the city code and the page number. The last-page
 * flag from the response is written into the shared PageInfo before the list is sent. The finally
 * block posts Thread_hint, carrying null on success or an error text otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetLectureListThread extends ThreadPoolTask {

	private Handler handler;
	private String cityCode;
	private PageInfo page;
	private String strHint;
	/**
	 * Request body sent as it is with the POST.
	 */
	private JSONObject jsonObject;

	public GetLectureListThread(Handler handler, String cityCode, PageInfo page,
			JSONObject jsonObject) {
		this.handler = handler;
		this.cityCode = cityCode;
		this.page = page;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/course/city/" + cityCode
					+ "/list?page=" + page.getPage();
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			// This local variable hides the field holding the request body; from here on
			// jsonObject refers only to the response.
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				boolean isLast = jsonObject.getBoolean("last");
				// Updated before the list is posted, so the flag is current when the list is
				// handled.
				page.setIsLast(isLast);
				String dataJson = jsonObject.getString("content");
				ArrayList<Lecture> list = GsonUtils.fromJson(dataJson,
						new TypeToken<ArrayList<Lecture>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_GetLecture, list));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// Login problems have no branch of their own here; every non-timeout failure gets this
			// generic hint.
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
