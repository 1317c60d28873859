/*
 * Issues a GET for one news item by id, where "data" is a single object rather than a page, and
 * parses it with Gson into a NewsFeed. A nonzero status makes the server's message the hint. A
 * connect timeout or any other exception sets a fixed hint, and there is no separate login branch.
 * Whatever happens, the finally block then sends Thread_hint, which carries null after success.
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

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Loads a single news item by id. The NewsFeed goes out as 997, the detail code WebPresenter waits
 * for.
 */
public class GetNewsFeedForIdThread extends ThreadPoolTask {
	private Handler handler;
	private String newsId;
	private String strHint;

	public GetNewsFeedForIdThread(Handler handler, String newsId) {
		this.handler = handler;
		this.newsId = newsId;
	}

	@Override
	public void run() {
		try {
			// newsId is appended as it is, so it must already form a valid path segment.
			String path = HttpUtil.Host + "/api/v1/student/pub/news_feed/" + newsId;
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String destr = jsonObject.getString("data");
				Type types = new TypeToken<NewsFeed>() {}.getType();
				NewsFeed newsFeed = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, newsFeed));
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
