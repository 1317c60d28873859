/*
 * Logs in with a phone number and password by posting a form to the login endpoint, then sets up
 * the signed-in session on this device. The data field is parsed into a WechatTokenInfo, whose
 * token is stored in UserInfo. Any running IM session is then ended and a fresh IM login is
 * started. Thread_Login is posted afterwards, and Thread_hint follows from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.basedate.WechatTokenInfo;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 密码登录
public class LoginThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private String strPhone;
	private String strPassword;

	public LoginThread(Handler handler, String strPhone, String strPassword) {
		this.handler = handler;
		this.strPhone = strPhone;
		this.strPassword = strPassword;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/login";

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", strPhone);
			map.put("password", strPassword);
			// userType and deviceType are sent as fixed values and deviceToken as an empty string;
			// clientId comes from the shared UserInfo singleton.
			map.put("userType", 1);
			map.put("clientId", UserInfo.getInstance().getClientId());
			map.put("deviceToken", "");
			map.put("deviceType", "ANDROID");

			String jsonString = HttpUtil.postFormRequest(path, map);
			if (jsonString != null) {
				strHint = null;
				// No status field is checked: a reply without data throws a JSONException, which
				// the catch below turns into the generic failure hint.
				JSONObject jsonbject = new JSONObject(jsonString);
				jsonString = jsonbject.getString("data");
				Gson gson = new Gson();
				Type type = new TypeToken<WechatTokenInfo>() {
				}.getType();
				WechatTokenInfo wechatTokenInfo = gson.fromJson(jsonString,
						type);

				final Context ctx = MyApplication.getContextObject();
				// Without an application context the token is not stored and IM is not touched,
				// yet Thread_Login is still posted below.
				if (ctx != null) {
					UserInfo.getInstance().setSkwyToken(ctx,
							wechatTokenInfo.getSkwyToken());
					// 登录出现环信，注销
					ImCollation.getInstance().logoutIm();
					// 登录环信
					ImCollation.getInstance().loginIm(new LinkListener() {
						@Override
						public void onSuccess() {
							ImMessageEvent.getInstance(ctx).init();
						}

						@Override
						public void onError(String msg) {// 获取环信错误
						}
					});
				}

				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Login, wechatTokenInfo));
			} else {
				// Any null body is reported with the wrong-username-or-password hint, whatever the
				// real cause.
				strHint = "登录失败,用户名或密码错误";
			}
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}
}
