/*
 * Registers a new account by POSTing the caller's JSON to the register path and turns the reply
 * into Handler messages. On status 0 it first sends the token from data.skwyToken, then parses
 * data.user into a Student with Gson and sends that. Otherwise it keeps the server message or an
 * error hint. The finally block posts the hint on every path, including the early returns, so the
 * handler gets it last.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public RegisterThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/register";
			String result = HttpUtil.postRequestJson(path, jsonObject);
			// A null reply skips all parsing, and only the hint message is posted.
			if (result != null) {
				// Cleared so that a success leaves a null hint.
				strHint = null;
				Gson gson = new Gson();
				JSONObject jsonRoot;
				String destr = "";
				String skwyToken;
				try {
					jsonRoot = new JSONObject(result);
					int status = jsonRoot.getInt("status");

					if (status != 0) {
						strHint = jsonRoot.getString("message");
						return;
					} else {
						jsonRoot = jsonRoot.getJSONObject("data");
						destr = jsonRoot.getString("user");
						skwyToken = jsonRoot.getString("skwyToken");
						// The token goes out before the Student is parsed, so if Gson fails
						// afterwards the handler holds the token but gets only the request-error
						// hint.
						handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetToken, skwyToken));
					}
				} catch (JSONException e) {
					// A parse error is printed and 999 is skipped; only 2000 is sent, with a hint.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}

				Type types = new TypeToken<Student>() {
				}.getType();
				Student studentInfo = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Register, studentInfo));
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}

}
