/*
 * Submits a class-table appointment by POSTing the caller's JSON. On status 0 it turns the reply's
 * data into a CourseInfo and sends it as a class-order message. A non-zero status keeps the server
 * message as the hint. Login, timeout and other failures map to fixed hints, and a login failure
 * also sends an auto-login message first. The finally block posts the hint after every path.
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

public class ReleastClasstableThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public ReleastClasstableThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/class_table/appoint";
			String result = HttpUtil.postRequestJson(path, jsonObject);

			JSONObject jsonRoot;
			if (result == null) {
				// Returning here still runs the finally block, which posts the hint with no text
				// set by this run.
				return;
			} else {
				strHint = null;
				Gson gson;
				try {
					jsonRoot = new JSONObject(result);
					int status = jsonRoot.getInt("status");
					if (status == 0) {
						String desr = jsonRoot.getString("data");
						// Dates in the data must be in yyyy-MM-dd form; any other form makes Gson
						// throw, which ends in the request-error hint.
						gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
						Type type = new TypeToken<CourseInfo>() {
						}.getType();
						CourseInfo courseInfo = (CourseInfo) gson.fromJson(desr, type);
						handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_ClassOrder, courseInfo));
					} else {
						strHint = jsonRoot.getString("message");
					}
				} catch (JSONException e) {
					// JSON errors are printed and give the request-error hint.
					e.printStackTrace();
					strHint = "请求异常";
				}
			}
		} catch (AutoLoginException autoException) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}

}
