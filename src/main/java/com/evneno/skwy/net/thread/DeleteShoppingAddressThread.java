/*
 * Deletes one addressee record by POSTing with no body to the addressee delete endpoint for
 * selectId. Success is reported with the same Thread_DeleteAddress code that DeleteAddressThread
 * uses, so a handler shared by both receives an identical what-code. Other statuses keep the
 * server message, and Thread_hint always follows from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteShoppingAddressThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private Long selectId = null;

	public DeleteShoppingAddressThread(Handler handler, Long selectId) {
		this.handler = handler;
		this.selectId = selectId;
	}

	@Override
	public void run() {
		try {
			String strAddressDeleteUrl = HttpUtil.Host + "/api/v1/student/addressee/delete/" + selectId;

			String strRes = HttpUtil.postRequestJson(strAddressDeleteUrl, null);
			if (null == strRes) {
				return;
			}

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			// A successful delete leaves strHint at its initial null, so the Thread_hint that
			// follows carries no text.
			if (iStatus == 0) {

				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_DeleteAddress, null));
				return;
			}

			strHint = jResObject.getString("message");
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
