/*
 * Posts the caller's JSON filter body to the teacher-advice endpoint, parses one page of suggested
 * teachers and reports the result through the Handler. On status 0, the "data" object's
 * "totalElements" and "content" array go out together in a map under Thread_GetSuitableTeacher. A
 * nonzero status makes the server's "message" the hint instead. Whatever path is taken, including
 * early returns and a null response, the finally block ends the run with a Thread_hint message
 * whose object is null after a successful parse.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.NewTeacher;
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

public class GetManualTeacherThread extends ThreadPoolTask {
	private Handler handler;
	private String strHint;
	/**
	 * Request body, sent unchanged; the response parsing in run uses a local of the same name that
	 * shadows this field.
	 */
	private JSONObject jsonObject;

	public GetManualTeacherThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	
	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/pub/advise/hashids";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString != null) {
				strHint = null;
				Gson gson = new Gson();
				String destr = "";
				int totalElements = 0;
				// A JSONException here sets the generic hint and returns, so 1010 is not sent and
				// the finally block delivers the hint with 2000.
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status != 0) {
						strHint = jsonObject.getString("message");
						return;
					}
					jsonObject = jsonObject.getJSONObject("data");
					totalElements = jsonObject.getInt("totalElements");
					destr = jsonObject.getString("content");
				} catch (JSONException e) {
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}
				// Gson errors here fall outside the inner try and reach the outer catch, so a
				// malformed "content" array also ends in the generic hint and no list is sent.
				Type types = new TypeToken<ArrayList<NewTeacher>>() {}.getType();
				ArrayList<NewTeacher> suitableList = gson.fromJson(destr, types);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("totalElements", totalElements);
				map.put("suitableList", suitableList);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, map));
			} 
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
