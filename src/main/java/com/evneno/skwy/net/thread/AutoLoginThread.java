/*
 * Fetches the logged-in student's info, stores it in the shared UserInfo and restarts the IM
 * session when an application context exists. It then sends the student to the caller's Handler.
 * Failures become hint text, and every path, success included, ends with the finally block's hint
 * message, which is null on success.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.im.ImCollation;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.im.listener.LinkListener;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 用已保存的登录令牌自动登录：获取学生信息，切换环信账号，成功发送 1001
 */
public class AutoLoginThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public AutoLoginThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String uri = HttpUtil.Host + "/api/v1/student/info";
			String jsonString = HttpUtil.getRequest(uri);
			if (jsonString != null) {
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					Student studentInfo = GsonUtils.fromJson(jsonObject.getString("data"), Student.class);
					// The student is stored before the message is sent, so the receiver finds the
					// same student in UserInfo.
					UserInfo.getInstance().setStudent(studentInfo);
					final Context ctx = MyApplication.getContextObject();
					if (ctx != null) {
						// 登录出现环信，注销后用当前用户登录
						ImCollation.getInstance().logoutIm();
						ImCollation.getInstance().loginIm(new LinkListener() {
							@Override
							public void onSuccess() {
								ImMessageEvent.getInstance(ctx).init();
							}

							// IM login errors are ignored; the user-info message below is sent
							// either way.
							@Override
							public void onError(String msg) {
							}
						});
					}
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetUserInfo, studentInfo));
					// The return still runs the finally block, so success is followed by a hint
					// message with null text.
					return;
				}
				// A nonzero status shows the server's own message as the hint.
				strHint = jsonObject.getString("message");
			} else {
				strHint = "请求异常";
			}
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
