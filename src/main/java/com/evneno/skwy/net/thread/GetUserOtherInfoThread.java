/*
 * Fetches the signed-in student's extra profile from the student/my endpoint on a pool thread and
 * reports back only through the handler. A status of 0 turns the data field into a
 * StudentOtherInfo, which is posted as Thread_GetUserOhterInfo; any other status keeps the
 * server's message as the hint. The finally block posts Thread_hint last, so the receiver sees
 * that message after any result or Thread_AutoLogin message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.StudentOtherInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetUserOtherInfoThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetUserOtherInfoThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/my";
			String jsonString = HttpUtil.getRequest(path);
			// A null body returns early with strHint still null, so only a Thread_hint carrying
			// null is posted.
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);

			int status = jsonObject.getInt("status");
			if (status == 0) {
				StudentOtherInfo studentOtherInfo;
				String destr = jsonObject.getString("data");
				studentOtherInfo = GsonUtils.fromJson(destr,
						StudentOtherInfo.class);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_GetUserOhterInfo, studentOtherInfo));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}

}
