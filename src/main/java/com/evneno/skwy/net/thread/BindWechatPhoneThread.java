/*
 * Posts the JSON body the caller built to the WeChat phone-binding endpoint. On status 0 the
 * response's data is parsed into a WechatTokenInfo and sent with the over message. Every path ends
 * with the finally block's hint message, which is null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.WechatTokenInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 微信用户绑定手机号，成功发送 997(WechatTokenInfo)
 */
public class BindWechatPhoneThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public BindWechatPhoneThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/wx_phone/bind";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			// A null body means there is no usable response, so it is reported as a request error.
			if (jsonString == null) {
				strHint = "请求异常";
				return;
			}
			strHint = null;
			JSONObject jo = new JSONObject(jsonString);
			if (jo.getInt("status") == 0) {
				// A missing data field makes getString throw JSONException, which the generic
				// catch reports as a request error, so no over message is sent.
				WechatTokenInfo wechatTokenInfo = GsonUtils.fromJson(jo.getString("data"), WechatTokenInfo.class);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, wechatTokenInfo));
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
