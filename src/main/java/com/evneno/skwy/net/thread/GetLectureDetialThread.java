/*
 * Fetches the detail of one course in the user's default city and posts it as a Lecture under
 * Thread_Over. The city code is read from UserInfo using the application context. The course id is
 * added to the URL after it. The finally block then posts strHint under Thread_hint, and strHint
 * is null unless an error text was set.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetLectureDetialThread extends ThreadPoolTask {

	private Handler handler;
	private String id;
	private String strHint;

	public GetLectureDetialThread(Handler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		// These two lines run outside the try, so an exception here leaves run without posting any
		// Thread_hint message.
		Context context = MyApplication.getContextObject();
		String code = UserInfo.getInstance().getDeftCity(context).getCode();
		try {
			String path = HttpUtil.Host + "/api/v1/course/city/" + code + "/"
					+ id;
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				// The finally block still runs after this return and posts a null hint.
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String dataJson = jsonObject.getString("data");
				Lecture lecture = GsonUtils
						.fromJson(dataJson, Lecture.class);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Over, lecture));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
		} catch (Exception e) {
			// Any other failure, a parse error included, gets the same hint text as a timeout.
			strHint = "连接超时，请检查您的网络";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}
}
