/*
 * Loads the list of payment gateways and hands it to the UI as Thread_GetPaymentWay. run GETs the
 * list endpoint, checks status and converts data through GsonUtils into a List of
 * PaymentWayFacade. A non-zero status passes the server's message through as the hint. The finally
 * block sends Thread_hint on every path, with null text after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetPaymentWayThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetPaymentWayThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/payment_gateway/list";
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				strHint = null;
				// 创建json对象
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					// The cast is unchecked; the element type comes only from the TypeToken handed
					// to GsonUtils.
					List<PaymentWayFacade> paymentWayFacadeList = (List<PaymentWayFacade>) GsonUtils
							.fromJson(destr,
									new TypeToken<List<PaymentWayFacade>>() {
									}.getType());
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_GetPaymentWay,
							paymentWayFacadeList));
				} else {
					strHint = jsonObject.getString("message");
				}
			} else {
				// A null response sends no list, only this generic hint.
				strHint = "请求异常";
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";// 链接超时// 连接不到服务器
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
