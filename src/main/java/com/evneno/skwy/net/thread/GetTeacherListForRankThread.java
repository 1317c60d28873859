/*
 * Posts a teacher search filter for one page, parses the paged reply and sends the teacher list to
 * a Handler. With a rank, the list goes in a map keyed by that rank; without one, the map holds
 * the list, the "isLast" flag and the "totalElements" count. Both shapes use the same message
 * code, so the receiver must tell them apart by their keys. Every run ends with a hint message
 * from the finally block, which is null after a successful parse.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.NewTeacher;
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

public class GetTeacherListForRankThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String rank;
	private int page;
	/**
	 * Hint text sent in the final message; it is reset to null once a body arrives, and on a fresh
	 * task it is null when the body is null.
	 */
	private String strHint;

	public GetTeacherListForRankThread(Handler handler, JSONObject jsonObject, String rank, int page) {
		this.handler = handler;
		this.jsonObject = jsonObject;
		this.rank = rank;
		this.page = page;
	}

	@Override
	public synchronized void run() {
		try {
			// The page goes in the query string, while the filter object travels as the JSON body.
			String uri = HttpUtil.Host + "/api/v1/teacher/pub/search"+"?page=" + page;
			String jsonString = HttpUtil.postRequestJson(uri, jsonObject);
			if (jsonString != null) {
				strHint = null;
				boolean isLast = true;
				int totalElements = 0;
				Gson gson = new Gson();
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status != 0) {
						strHint = jsonObject.getString("message");
						// Returning here still runs the finally block, so the server message
						// reaches the handler as the hint and no list is sent.
						return;
					}
					jsonObject = jsonObject.getJSONObject("data");
					destr = jsonObject.getString("content");
					isLast = jsonObject.getBoolean("last");
					totalElements = jsonObject.getInt("totalElements");
				} catch (JSONException e) {
					e.printStackTrace();
					strHint = "网络异常";
					return;
				}
				Type types = new TypeToken<ArrayList<NewTeacher>>() {
				}.getType();
				// If the content is empty, Gson yields null, so the list
				// sent can be null.
				ArrayList<NewTeacher> teacherList = gson.fromJson(destr, types);
				// A non-null rank selects the rank-keyed map; with a null rank, the paging fields
				// are sent as well.
				if(rank != null){
					// 按等级请求时,以等级为键返回老师列表
					Map<String, ArrayList<NewTeacher>> teacherMap = new HashMap<String, ArrayList<NewTeacher>>();
					teacherMap.put(rank, teacherList);
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, teacherMap));
				}else{
					Map<String,Object> teacherMap = new HashMap<String, Object>();
					teacherMap.put("isLast", isLast);
					teacherMap.put("list", teacherList);
					teacherMap.put("totalElements", totalElements);
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, teacherMap));
				}
			} 
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "网络异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
