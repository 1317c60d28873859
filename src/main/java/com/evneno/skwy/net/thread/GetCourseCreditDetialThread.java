/*
 * Fetches the detail of one course credit record by id and posts it as a CourseInfo in a
 * Thread_Over message. The status check uses org.json in an inner try. The data text is then
 * mapped by a Gson built with a year-month-day date format. A server error message, a malformed
 * envelope and any later exception all end with the finally block posting Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程学分关联信息线程
 */
public class GetCourseCreditDetialThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private Long courseCreditId;

	public GetCourseCreditDetialThread(Handler handler, Long courseCreditId) {
		this.handler = handler;
		this.courseCreditId = courseCreditId;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/course_credit/detail/" + courseCreditId;
			String jsonString = HttpUtil.getRequest(path);
			CourseInfo courseInfo;
			if(jsonString != null) {

				// strHint is cleared once a response arrives, so a successful fetch posts
				// Thread_hint with null.
				strHint = null;
				GsonBuilder gsonb = new GsonBuilder();
				// This lets Gson parse CourseInfo date fields given as year-month-day text; the
				// plain Gson in the class table task has no pattern set.
				gsonb.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonb.create();
				String destr = "";
				try{
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if(status == 0){
						destr = jsonObject.getString("data");
					}else {
						strHint = jsonObject.getString("message");
						// The server's message stays as the hint; finally posts it, and no
						// Thread_Over is sent.
						return;
					}
				} catch (JSONException e) {
					// The error is logged and 997 is skipped; finally posts 2000 with the hint.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}

				Type types = new TypeToken<CourseInfo>() {
				}.getType();

				// Mapping errors here are not JSONExceptions, so they reach the outer generic
				// catch.
				courseInfo = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over,courseInfo));
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));// 通知界面，发生AutoLoginException异常
			// The return does not skip finally, so the login hint follows Thread_AutoLogin.
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
			return;
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}

}
