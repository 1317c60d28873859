/*
 * Resets a password by POSTing the reset token, userType 1 and the new password. On status 0 it
 * sends a reset message carrying the raw reply; otherwise it keeps the server message. Unlike most
 * of these tasks it sets a success hint, so on success the handler gets two messages: the reset
 * message first, then the hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ResetPasswordThread extends ThreadPoolTask {

	private Handler handler;
	private String token;
	private String inputPassword;
	private String strHint;

	public ResetPasswordThread(Handler handler, String token, String inputPassword) {
		this.handler = handler;
		this.token = token;
		this.inputPassword = inputPassword;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/password/reset";
			JSONObject arg = new JSONObject();
			arg.put("token", token);
			arg.put("userType", 1);
			arg.put("password", inputPassword);
			String result = HttpUtil.postRequestJson(path, arg);
			if (result == null) {
				// No hint is set for a null reply, but the finally block still posts the hint
				// message.
				return;
			}
			strHint = null;
			JSONObject jsonRoot = new JSONObject(result);
			int status = jsonRoot.getInt("status");
			if (status == 0) {
				strHint = "重置密码成功";
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_ResetPassword, result));
			} else {
				strHint = jsonRoot.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}

}
