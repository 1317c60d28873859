/*
 * Issues a GET for the evaluations of one lesson at a given page, turns the "data" object's
 * "content" array into Evaluation objects and passes them to the Handler with the page's last
 * flag. Failures become a single hint string. A nonzero status gives the server's "message", and
 * JSON, timeout or other errors give a fixed text. A login failure gives a login prompt and also
 * sends a Thread_AutoLogin message. The finally block sends that hint as Thread_hint on every run,
 * null after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Evaluation;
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

/**
 * Loads one page of evaluations for a lesson. Results go out as 1023 with "isLast", "list" and
 * "lessonId".
 */
public class GetMyStudyDetialThread extends ThreadPoolTask {

	private Handler handler;
	private Long lessonId;
	private String strHint;
	private int page;

	public GetMyStudyDetialThread(Handler handler, Long lessonId,int page) {
		this.handler = handler;
		this.lessonId = lessonId;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/evaluation/lesson/" + lessonId
					+ "?page=" + page;
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			Gson gson = new Gson();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					String destr = jsonObject.getString("content");
					boolean isLast = jsonObject.getBoolean("last");
					Type types = new TypeToken<ArrayList<Evaluation>>() {
					}.getType();
					ArrayList<Evaluation> list = gson
							.fromJson(destr, types);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("isLast", isLast);
					map.put("list", list);
					// Echoing lessonId lets the receiver match each reply to the lesson it
					// requested.
					map.put("lessonId", lessonId);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_MyStudy, map));
				} else {
					strHint = jsonObject.getString("message");
				}
			} catch (JSONException e) {
				// Only JSON errors are caught here; a Gson failure on "content" escapes to the
				// outer catch, which sets the same text.
				e.printStackTrace();
				strHint = "请求异常";
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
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
