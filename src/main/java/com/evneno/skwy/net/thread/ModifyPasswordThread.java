/*
 * Changes the account password by posting the old and new passwords as JSON to the password change
 * endpoint. On status 0 the success hint is set and the new skwyToken from the data object is
 * posted as Thread_ResetPassword; otherwise the server's message becomes the hint. Thread_hint is
 * posted from the finally block on every path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// 修改密码
public class ModifyPasswordThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private String oldPassword;
	private String inputPassword;

	public ModifyPasswordThread(Handler handler, String oldPassword,
			String inputPassword) {
		this.handler = handler;
		this.oldPassword = oldPassword;
		this.inputPassword = inputPassword;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/password/change";
			JSONObject jsonObject_1 = new JSONObject();
			jsonObject_1.put("oldPassword", oldPassword);
			jsonObject_1.put("newPassword", inputPassword);

			String jsonString = HttpUtil.postRequestJson(path, jsonObject_1);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				// The success hint is set before data is read. A reply missing data.skwyToken
				// therefore throws, the generic hint replaces the success hint, and no
				// Thread_ResetPassword is sent.
				strHint = "修改密码成功";
				String destr = jsonObject.getJSONObject("data").getString(
						"skwyToken");
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_ResetPassword, destr));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}

	}

}
