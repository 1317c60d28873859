/*
 * Adds a teacher to the student's favourites by POSTing with no body to the favourite endpoint for
 * that teacher's id. Only status 0 sends Thread_Favorite, carrying the same Teacher instance so
 * the receiver can update that teacher. Parse failures and every exception except a login failure
 * produce the same timeout-style hint. The finally block always sends Thread_hint.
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

public class FavoriteThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private Teacher teacherInfo = null;

	public FavoriteThread(Handler handler, Teacher teacherInfo) {
		this.handler = handler;
		this.teacherInfo = teacherInfo;
	}

	@Override
	public void run() {
		try {
			// teacherInfo must be non-null; a null teacher throws here, and the failure is
			// reported with the timeout hint.
			String strAddressDeleteUrl = HttpUtil.Host + "/api/v1/student/favorite_teacher/add/"
					+ teacherInfo.getId();

			String strRes = HttpUtil.postRequestJson(strAddressDeleteUrl, null);
			if (null == strRes) {
				return;
			}

			strHint = null;

			// A response that is not valid JSON is logged here, and the task ends without sending
			// 1026.
			try {
				JSONObject jResObject = new JSONObject(strRes);
				int iStatus = jResObject.getInt("status");
				if (iStatus != 0) {
					strHint = jResObject.getString("message");
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				strHint = "操作超时";
				return;
			}

			// Reached only after a valid JSON response with status 0, so the favourite is reported
			// only when the server accepted it.
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Favorite, teacherInfo));
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "操作超时";
		} catch (Exception e) {
			strHint = "操作超时";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
