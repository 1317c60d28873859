/*
 * Saves a lesson delivery address by POSTing the caller's JSON. On status 0 it parses data into an
 * Address with a plain Gson and sends it as an add-address message. A non-zero status keeps the
 * server message, and a null reply sets the request-error hint. Exceptions map to login, timeout
 * or general hints, and a login failure also sends an auto-login message. The hint follows in the
 * finally block.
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
import org.json.JSONObject;

/**
 * 上课收货地址保存
 */
public class SaveAddressThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SaveAddressThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/address/save";
			String result = HttpUtil.postRequestJson(path, jsonObject);

			if (result != null) {
				// Reset to null here so that a success reports a null hint, even if the field held
				// text from an earlier run.
				strHint = null;
				Gson gson = new Gson();
				JSONObject jsonRoot = new JSONObject(result);
				int status = jsonRoot.getInt("status");
				if (status != 0) {
					strHint = jsonRoot.getString("message");
				} else {
					String destr = jsonRoot.getString("data");
					Type types = new TypeToken<Address>() {
					}.getType();
					Address returnAddress = gson.fromJson(destr, types);
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AddNewAddress, returnAddress));
				}
			} else {
				strHint = "请求异常";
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
