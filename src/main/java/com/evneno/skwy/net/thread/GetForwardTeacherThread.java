/*
 * Fetches one page of the student's advise records, turns them into ForwardInfo objects and posts
 * them to the caller's Handler. run builds the URL from historyPage and sends a GET through
 * HttpUtil. On status 0 it sends a map holding the list and the server's last-page flag under the
 * Thread_HistoryCoupon code. The finally block then posts a Thread_hint message carrying strHint,
 * which stays null on success so the receiver can tell success from an error text. A login failure
 * also posts Thread_AutoLogin before the hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ForwardInfo;
import com.evneno.skwy.exception.AutoLoginException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class GetForwardTeacherThread extends ThreadPoolTask {

	private Handler handler;
	private int historyPage;// 当前页码
	private String strHint;

	public GetForwardTeacherThread(Handler handler, int historyPage) {
		this.handler = handler;
		this.historyPage = historyPage;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/advises?page="
					+ historyPage;

			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				// Returning here still runs the finally block, so a Thread_hint message is posted
				// with strHint, which is null for a fresh task.
				return;
			}
			// Cleared before parsing so that running the same task object again does not repeat an
			// earlier error text.
			strHint = null;
			Gson gson = new Gson();

			// JSON errors are printed and set the request error hint. Gson failures reach the outer
			// catch.
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					String dataJson = jsonObject.getString("content");
					// The last-page flag is only passed along in the map, because this task holds
					// a bare page number and no PageInfo to store it in.
					boolean isHistoryLast = jsonObject.getBoolean("last");

					// The anonymous TypeToken subclass keeps the generic ArrayList<ForwardInfo>
					// type, so Gson builds ForwardInfo elements instead of plain maps.
					Type types = new TypeToken<ArrayList<ForwardInfo>>() {
					}.getType();
					ArrayList<ForwardInfo> list = gson.fromJson(dataJson,types);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("isLast", isHistoryLast);
					map.put("list", list);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_HistoryCoupon, map));
				} else {
					// A non-zero status posts no list; the server's message becomes the hint.
					strHint = jsonObject.getString("message");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				strHint = "请求异常";
			}
		} catch (AutoLoginException e) {
			// The Thread_AutoLogin message carries no object and is sent before the hint in
			// finally, so the receiver sees the login request first.
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin,
					null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
