/*
 * Removes a teacher from the student's favorites by posting to a delete endpoint keyed on
 * Teacher.getId(). On status 0 the same Teacher object goes back as the object of a
 * Thread_Unfavorite message. Every path, including login failure, ends with the Thread_hint
 * message from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class UnfavoriteThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private Teacher teacherInfo;

	public UnfavoriteThread(Handler handler, Teacher teacherInfo) {
		this.handler = handler;
		this.teacherInfo = teacherInfo;
	}

	public void run() {
		try {
			// teacherInfo must be non-null; a null one throws a NullPointerException, which the
			// generic catch turns into the 操作超时 hint.
			String url = HttpUtil.Host + "/api/v1/student/favorite_teacher/delete/" + teacherInfo.getId();
			String response = HttpUtil.postRequestJson(url, null);
			if (response != null) {
				// Reset so that a status-0 reply ends with a null hint, even if this instance ran
				// before.
				strHint = null;
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					int status = jsonObject.getInt("status");
					// A non-zero status returns before 1024, so the teacher is handed back only on
					// status 0.
					if (status != 0) {
						strHint = jsonObject.getString("message");
						return;
					}
				} catch (JSONException e) {
					// Unparsable JSON is logged and returns before 1024 with an error hint.
					e.printStackTrace();
					strHint = "操作超时";
					return;
				}
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Unfavorite, teacherInfo));
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			// Here a timeout, any other exception and unparsable JSON all show the same 操作超时 hint.
			strHint = "操作超时";
		} catch (Exception e) {
			strHint = "操作超时";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
