/*
 * Marks the saved address picked by selectId as the student's default by posting an empty body to
 * a path ending in that id. run sends Thread_DefaultAddress on status 0 and Thread_AutoLogin when
 * HttpUtil raises AutoLoginException. Every path ends with a Thread_hint message whose text is
 * null on success or on a null reply.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class SetDefaultAddressThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private Long selectId;

	public SetDefaultAddressThread(Handler handler, Long selectId) {
		this.handler = handler;
		this.selectId = selectId;
	}

	public void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/student/address/default/" + selectId;
			String response = HttpUtil.postRequestJson(url, null);

			if (response == null) {
				return;
			}
			try {
				JSONObject jo = new JSONObject(response);
				int status = jo.getInt("status");
				if (status == 0) {
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_DefaultAddress, null));
					return;
				}
				else {
					strHint = jo.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				strHint = "请求异常";
			}
		} catch (AutoLoginException e) {
			// Login failure sends two messages: Thread_AutoLogin now, then the finally block's
			// Thread_hint carrying this text.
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
