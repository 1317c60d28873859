/*
 * Fetches one lesson by id and posts it as a Lesson under Thread_Lesson. Afterwards the finally
 * block posts strHint under Thread_hint; it is null on success and holds the server message or a
 * timeout text otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetLessonThread extends ThreadPoolTask {

	private Handler handler;
	private String id;
	private String strHint;

	public GetLessonThread(Handler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/lesson/" + id;
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				// The finally block still posts Thread_hint after this return, carrying the null
				// set by a fresh task.
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String dataJson = jsonObject.getString("data");
				Lesson lesson = GsonUtils
						.fromJson(dataJson, Lesson.class);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Lesson, lesson));
			} else {
				// With a non-zero status no Lesson is posted; only the server's message goes out
				// as the hint.
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
		} catch (Exception e) {
			// Every other failure, including a bad JSON body, gets the same text as a timeout.
			strHint = "连接超时，请检查您的网络";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
