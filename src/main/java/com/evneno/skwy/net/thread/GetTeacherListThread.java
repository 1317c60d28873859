/*
 * Requests one page of teacher search results, using the page number held in a shared PageInfo,
 * and sends the parsed teacher list to a Handler. The reply's "last" flag is written back into
 * that PageInfo before the list is sent, so the caller can check it on receipt to decide whether
 * to ask for the next page. Every path ends with the hint message from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.NewTeacher;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTeacherListThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private PageInfo pageInfo;
	private String strHint;
	public GetTeacherListThread(Handler handler,JSONObject jsonObject,PageInfo pageInfo){
		this.handler = handler;
		this.jsonObject = jsonObject;
		this.pageInfo = pageInfo;
	}
	@Override
	public void run() {
		try {
			String uri = HttpUtil.Host + "/api/v1/teacher/pub/search" + "?page=" + pageInfo.getPage();
			String jsonString = HttpUtil.postRequestJson(uri, jsonObject);
			// A null body skips parsing, but the finally block still sends the hint, which is null
			// on a fresh task.
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				String destr = jsonObject.getString("content");
				boolean isLast = jsonObject.getBoolean("last");
				// Set before the message is queued, so the handler sees the updated flag.
				pageInfo.setIsLast(isLast);
				ArrayList<NewTeacher> teacherList = GsonUtils.fromJson(destr, new TypeToken<ArrayList<NewTeacher>>() {}.getType());
				// 获取老师列表成功,返回老师列表
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetSuitableTeacher, teacherList));
				return;
			}
			// 错误信息
			strHint = jsonObject.getString("message");
		} catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "网络异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
