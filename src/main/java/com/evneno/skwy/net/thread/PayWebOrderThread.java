/*
 * Places an order by posting the caller's JSON object to the order place endpoint. The data of a
 * status-0 reply is mapped by GsonUtils to a PostOrderFacade and posted as Thread_PostOrder; a
 * non-zero status keeps the server's message as the hint. An AutoLoginException also posts
 * Thread_AutoLogin, and Thread_hint is posted last from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PostOrderFacade;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class PayWebOrderThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private JSONObject jsonObject;

	public PayWebOrderThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/order/place";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			// A null body leaves strHint null, so the receiver gets only a Thread_hint with no
			// text.
			if (jsonString == null) {
				return;
			}

			strHint = null;
			JSONObject json_1 = new JSONObject(jsonString);
			int status = json_1.getInt("status");
			if (status == 0) {
				PostOrderFacade postOrderRequest;
				String destr = json_1.getString("data");
				postOrderRequest = GsonUtils.fromJson(destr,
						PostOrderFacade.class);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_PostOrder, postOrderRequest));
			} else {
				strHint = json_1.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}
}
