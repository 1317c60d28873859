/*
 * Exchanges a WeChat authorization code for a WechatTokenInfo by posting the code as JSON to the
 * wx_code validate endpoint. The reply is first read with org.json to check status, and only the
 * data text of a status-0 reply is handed to Gson. A success posts Thread_Over with the token
 * info. Every path, including the early returns inside the try, ends in the finally block that
 * posts Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.WechatTokenInfo;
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

public class GetWechatTokenThread extends ThreadPoolTask {

	private Handler handler;
	private String code;
	private String strHint;

	public GetWechatTokenThread(Handler handler, String code) {
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/wx_code/validate";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);

			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				// Unlike the sibling tasks, a null body here sets the generic failure hint before
				// returning.
				strHint = "请求异常";
				return;
			}

			strHint = null;
			Gson gson = new Gson();
			String gsonString = "";
			// 需要解析字符串的未知json格式: status数字,data对象,message字符串
			try {
				JSONObject jo = new JSONObject(jsonString);
				int status = jo.getInt("status");
				if (status == 0) {
					// getString also returns a nested data object as its JSON text, which is why
					// the result can be passed straight to Gson below.
					gsonString = jo.getString("data");
				} else {// status!=0,则显示获取的错误信息
					strHint = jo.getString("message");
					return;
				}
			} catch (JSONException e) {
				// If parsing fails, 997 is not sent and the 2000 message carries the error hint.
				e.printStackTrace();
				strHint = "请求异常";
				return;
			}

			Type types = new TypeToken<WechatTokenInfo>() {
			}.getType();
			WechatTokenInfo wechatTokenInfo = gson.fromJson(gsonString, types);
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over,
					wechatTokenInfo));
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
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
