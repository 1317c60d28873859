/*
 * Saves a shopping delivery address by POSTing the caller's JSON to the addressee save path. On
 * status 0 it parses data into an Address and sends it. A non-zero status or a JSON error returns
 * with a hint. The finally block posts the hint on every path, including those returns, and login
 * failures also send an auto-login message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Address;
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

//购物收货地址保存
public class SaveShoppingAddressThread extends ThreadPoolTask{
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SaveShoppingAddressThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/addressee/save";
			String result = HttpUtil.postRequestJson(path, jsonObject);

			// A null reply sends nothing but the hint message, whose text is null then.
			if (result != null) {
				strHint = null;
				Gson gson = new Gson();
				JSONObject jsonRoot;
				String destr = "";
				try {
					jsonRoot = new JSONObject(result);
					int status = jsonRoot.getInt("status");
					if (status != 0) {
						strHint = jsonRoot.getString("message");
						return;
					} else {
						destr = jsonRoot.getString("data");
					}
				} catch (JSONException e) {
					// A parse error is printed and reported as a request error, and 1008 is not sent.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}

				Type types = new TypeToken<Address>() {
				}.getType();
				Address returnAddress = gson.fromJson(destr, types);
				// This uses the same message code as the lesson-address save, so the handler
				// cannot tell the two apart by code alone.
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AddNewAddress, returnAddress));
			}
		} catch (AutoLoginException autoException) {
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
