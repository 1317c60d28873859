/*
 * Asks the server to refund one order by POSTing with no body to that order's refund path, then
 * reports back through the given Handler. A status of 0 sends the raw reply text. Any other
 * status, a null reply or an exception sets a hint string instead. The finally block posts that
 * hint on every path, and a success leaves it unset.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// 退款
public class RefundThread extends ThreadPoolTask {

	private Handler handler;
	private Long orderId;
	private String strHint;

	public RefundThread(Handler handler, Long orderId) {
		this.handler = handler;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/order/" + orderId + "/refund";
			String result = HttpUtil.postRequestJson(path, null);

			if (result != null) {
				JSONObject jsonRoot = new JSONObject(result);
				int status = jsonRoot.getInt("status");
				if (status != 0) {
					strHint = jsonRoot.getString("message");
				} else {
					// The payload is the whole reply string, not a parsed object.
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_RefundOrder, result));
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
