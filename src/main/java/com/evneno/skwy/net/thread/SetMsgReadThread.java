/*
 * Tells the server to mark all of the student's messages read. The reply body is ignored, so
 * success means only that no exception was thrown.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;

public class SetMsgReadThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;

	public SetMsgReadThread(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/student/message/mark_all_read";
			// The return value is dropped, and a finished call leaves strHint null, so the closing
			// Thread_hint carries null.
			HttpUtil.postRequestJson(url, null);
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
