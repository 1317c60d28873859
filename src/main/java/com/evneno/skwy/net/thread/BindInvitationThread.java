/*
 * Posts the JSON body the caller built to the invitation-code bind endpoint and reports to the
 * Handler. Status 0 sends the over message with no object, and a nonzero status uses the server's
 * message as the hint. The finally block always sends the hint message, which is null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 绑定邀请码，成功发送 997
 */
public class BindInvitationThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public BindInvitationThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/invitation_code/bind";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				strHint = "请求异常";
				return;
			}
			// The hint is cleared once a body arrives; a JSON parse failure below overwrites it
			// with the generic error.
			strHint = null;
			JSONObject jo = new JSONObject(jsonString);
			if (jo.getInt("status") == 0) {
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, null));
			} else {
				strHint = jo.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
