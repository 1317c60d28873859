/*
 * Fetches one page of upcoming lessons for the logged-in student, stores the reply's "last" flag
 * in the shared PageInfo and sends the ClassTableInfo list under Thread_TodoLesson. When the
 * request throws AutoLoginException, an auto-login message is sent and the hint asks the user to
 * log in. Every path ends with the hint message from finally.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取最新待上课程
 */
public class GetTodoLessonThread extends ThreadPoolTask {

	private Handler handler;
	private PageInfo todoPage;
	private String strHint;

	public GetTodoLessonThread(Handler handler,  PageInfo todoPage) {
		this.handler = handler;
		this.todoPage = todoPage;
	}

	@Override
	public void run() {
		try {
			String uri = HttpUtil.Host + "/api/v1/student/class_table/todo?page=" + todoPage.getPage();
			String jsonString = HttpUtil.getRequest(uri);
			// Unlike the other tasks, strHint is never reset here, so a null body sends whatever
			// the field already holds, which is null on a fresh task.
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				String destr = jsonObject.getString("content");
				boolean isTodoLast = jsonObject.getBoolean("last");
				todoPage.setIsLast(isTodoLast);
				List<ClassTableInfo> classTableList = GsonUtils.fromJson(destr, new TypeToken<List<ClassTableInfo>>() {
				}.getType());
				// 获取成功,返回待上课程列表
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_TodoLesson, classTableList));
				return;
			}
			// 错误信息
			strHint = jsonObject.getString("message");
		}catch (AutoLoginException e){
			strHint = "请先登录";
			// Because the catch runs before finally, the auto-login message is queued ahead of the
			// hint message.
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		}catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
