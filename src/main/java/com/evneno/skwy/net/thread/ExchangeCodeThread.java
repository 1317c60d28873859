/*
 * Redeems an exchange code. It POSTs the code under the "code" key to the coupon exchange endpoint
 * and, on status 0, converts the data field into a Coupon with GsonUtils and sends it as
 * Thread_Over. Failures leave a hint text, and Thread_hint is always sent last from the finally
 * block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 兑换码兑换线程
 */
public class ExchangeCodeThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private String code = null;

	public ExchangeCodeThread(Handler handler, String code) {
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			String strSetAddressUrl = HttpUtil.Host + "/api/v1/coupon/exchange";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);

			String strRes = HttpUtil.postRequestJson(strSetAddressUrl, jsonObject);
			// A null body returns with the hint still null; the finally block posts it anyway.
			if (null == strRes) {
				return;
			}

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus == 0) {
				String strJson = jResObject.getString("data");
				Coupon coupon = GsonUtils.fromJson(strJson, Coupon.class);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, coupon));
				return;
			}

			// Reached only for a non-zero status; the user sees this message through the
			// Thread_hint sent from finally.
			strHint = jResObject.getString("message");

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
