/*
 * Asks the server to cancel one order by POSTing an empty JSON object to that order's cancel
 * endpoint. Status 0 sends Thread_CancelOrder with no payload. The finally block then sends
 * Thread_hint on every path, with null on success and the server message or an error text
 * otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class CancelOrderThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;
	
	private Long orderId = null;

	public CancelOrderThread(Handler handler, Long orderId) {
		this.handler = handler;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		try {
			String strSetAddressUrl = HttpUtil.Host + "/api/v1/order/" + orderId + "/cancel";
			JSONObject jsonObject = new JSONObject();

			String strRes = HttpUtil.postRequestJson(strSetAddressUrl, jsonObject);
			// In this task a null body sets the generic request-error hint before returning, so
			// the user still sees a message.
			if (null == strRes) {
				strHint = "请求异常";
				return;
			}

			strHint = null;

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus != 0) {
				strHint = jResObject.getString("message");
				return;
			}
			
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_CancelOrder, null));
		} catch (AutoLoginException e) {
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
