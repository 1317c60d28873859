/*
 * Fetches a later page of a city's news feed by page number; it is the paged counterpart of the
 * first-page loader, which also returns banners. From the "data" page object it takes "last" and
 * the "content" array, parses the array into NewsFeed items and sends both to the Handler. A
 * nonzero status or any exception sets a hint instead. The finally block sends Thread_hint on
 * every run, null after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.NewsFeed;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetNewsFeedForPageThread extends ThreadPoolTask {
	private Handler handler;
	private String cityCode;
	private int page;
	private String strHint;

	public GetNewsFeedForPageThread(Handler handler, String cityCode, int page) {
		this.handler = handler;
		this.cityCode = cityCode;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			// For cityCode "110100" and page 3 this gives .../news_feed/city/110100?page=3. No
			// page bound is checked here, so the server decides what an out-of-range page returns.
			String path = HttpUtil.Host + "/api/v1/student/pub/news_feed/city/" + cityCode + "?page=" + page;
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				boolean isLast = jsonObject.getBoolean("last");
				String destr = jsonObject.getString("content");
				Type types = new TypeToken<ArrayList<NewsFeed>>() {}.getType();
				ArrayList<NewsFeed> newsFeedList = gson.fromJson(destr, types);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("isLast", isLast);
				map.put("newsFeedList", newsFeedList);
				// 1028 carries a map with "isLast" and "newsFeedList".
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_getNewsfeed, map));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
