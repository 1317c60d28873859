/*
 * Asks the auth service whether a phone number is already registered, posting the phone together
 * with a fixed userType. On status 0 the boolean data value is sent as Thread_Over, boxed as the
 * message object. Otherwise the hint holds the server message or an error text. Thread_hint always
 * follows from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ExistsPhoneThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private String inputPhone = "";

	public ExistsPhoneThread(Handler handler, String inputPhone) {
		this.handler = handler;
		this.inputPhone = inputPhone;
	}

	@Override
	public void run() {
		try {

			String strExistsUrl = HttpUtil.Host + "/api/v1/auth/user/exists";
			JSONObject jObject = new JSONObject();
			jObject.put("phone", inputPhone);
			jObject.put("userType", 1);

			String strRes = HttpUtil.postRequestJson(strExistsUrl, jObject);
			if (null == strRes) {
				return;
			}

			strHint = null;

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus == 0) {
				// getBoolean throws if data is absent or not a boolean, and that failure is
				// reported with the generic request-error hint.
				boolean bIsExists = jResObject.getBoolean("data");

				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, bIsExists));
				return;
			}

			strHint = jResObject.getString("message");

		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
