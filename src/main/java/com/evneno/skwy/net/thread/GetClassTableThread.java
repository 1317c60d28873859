/*
 * Loads a single class table by id and delivers it to a Handler as a Thread_Over message. The
 * status field of the envelope is checked with org.json inside an inner try, and only the data
 * text is handed to a plain Gson for mapping onto ClassTableInfo. Every exit, including the early
 * returns, ends in the finally block posting Thread_hint with strHint. strHint is cleared once a
 * response arrives, so a successful run posts null.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ClassTableInfo;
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

public class GetClassTableThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private Long classTableId;

	public GetClassTableThread(Handler handler, Long classTableId) {
		this.handler = handler;
		this.classTableId = classTableId;
	}

	@Override
	public void run() {
		try {

			String path = HttpUtil.Host + "/api/v1/student/class_table/"
					+ classTableId;
			String jsonString = HttpUtil.getRequest(path);
			ClassTableInfo classTableInfo;
			if (jsonString != null) {
				strHint = null;
				Gson gson = new Gson();
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						destr = jsonObject.getString("data");
					} else {
						strHint = jsonObject.getString("message");
						// Returning here skips the Thread_Over message, but the server's message
						// is still posted as the hint by finally.
						return;
					}
				} catch (JSONException e) {
					// A parse error skips 997; finally posts 2000 with the hint.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}

				Type types = new TypeToken<ClassTableInfo>() {
				}.getType();

				// A mapping failure here is not a JSONException, so it falls to the outer generic
				// catch and sets the generic hint text.
				classTableInfo = gson.fromJson(destr, types);
				handler.sendMessage(handler
						.obtainMessage(ConstantUtils.Thread_Over, classTableInfo));
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));// 通知界面，发生AutoLoginException异常
			// The return does not skip finally, so the login hint is posted right after
			// Thread_AutoLogin.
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
