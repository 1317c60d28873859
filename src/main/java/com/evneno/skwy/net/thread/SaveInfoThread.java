/*
 * Updates the student's profile by POSTing the caller's JSON, then parses the reply's data into a
 * Student and sends it as the done message. A non-zero status or a JSON error returns early with a
 * hint, which the finally block still posts. Login, timeout and other exceptions set their own
 * hints, and a login failure also sends an auto-login message before the hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息保存
 */
public class SaveInfoThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SaveInfoThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/update";
			String result = HttpUtil.postRequestJson(path, jsonObject);

			if (result != null) {
				strHint = null;
				Gson gson = new Gson();
				JSONObject jsonRoot;
				// Starts empty. It is only read after the status check has filled it from data,
				// because every other path returns first.
				String destr = "";
				try {
					jsonRoot = new JSONObject(result);
					int status = jsonRoot.getInt("status");
					if (status != 0) {
						strHint = jsonRoot.getString("message");
						return;
					} else {
						destr = jsonRoot.getString("data");
					}
				} catch (JSONException e) {
					// A parse error is printed and reported through the 2000 hint; 997 is not
					// sent.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}

				Type types = new TypeToken<Student>() {
				}.getType();
				Student studentInfo = gson.fromJson(destr, types);
				// Sent before the finally block's hint, which is null at this point.
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, studentInfo));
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
