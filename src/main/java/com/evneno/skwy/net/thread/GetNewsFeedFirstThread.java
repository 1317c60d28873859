/*
 * Loads the first screen of a city's news feed in one GET: the "data" object carries a paged
 * "news_feed" object and a separate "news_banner" array. Both are parsed with Gson and sent
 * together in a map under Thread_GetStudentHomeData, with "isLast" taken from the news_feed page.
 * No Thread_AutoLogin is sent from here, so any failure other than a connect timeout gives the
 * generic hint. A Thread_hint message ends every run.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Banner;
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

public class GetNewsFeedFirstThread extends ThreadPoolTask {
	private Handler handler;
	private String cityCode;
	private String strHint;

	public GetNewsFeedFirstThread(Handler handler, String cityCode) {
		this.handler = handler;
		this.cityCode = cityCode;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/pub/news_feed/city/" + cityCode + "/first_page";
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
				JSONObject jsonObjectNews = jsonObject.getJSONObject("news_feed");
				// isLast describes the news page only; the banners are read as a plain array
				// without paging.
				boolean isLast = jsonObjectNews.getBoolean("last");
				String destr = jsonObjectNews.getString("content");
				Type types = new TypeToken<ArrayList<NewsFeed>>() {}.getType();
				ArrayList<NewsFeed> newsFeedList = gson.fromJson(destr, types);
				// destr and types are reused for the banner array, which sits beside news_feed in
				// "data", not inside it.
				destr = jsonObject.getString("news_banner");
				types = new TypeToken<ArrayList<Banner>>() {}.getType();
				ArrayList<Banner> bannersList = gson.fromJson(destr, types);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("isLast", isLast);
				map.put("newsFeedList", newsFeedList);
				map.put("bannersList", bannersList);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetStudentHomeData, map));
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
