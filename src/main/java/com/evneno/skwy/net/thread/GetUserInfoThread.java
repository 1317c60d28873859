/*
 * Fetches the current student's profile, stores it in the UserInfo singleton and then sends it
 * under Thread_GetUserInfo. Because the singleton is updated first, code that handles the message
 * can already read the new student from UserInfo. Unlike several sibling tasks, a null body sets
 * the generic request-failure hint. A login failure also sends an auto-login message, and the hint
 * message always comes last.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Student;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取当前用户信息
 */
public class GetUserInfoThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetUserInfoThread(Handler handler) {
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
					String destr = jsonObject.getString("data");
					Student studentInfo = GsonUtils.fromJson(destr, Student.class);
					// Done before sending, so the shared user state is current when the handler
					// runs.
					UserInfo.getInstance().setStudent(studentInfo);
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetUserInfo, studentInfo));
					return;
				}
                strHint = jsonObject.getString("message");
            }else{
                // A null body is reported to the user rather than ending silently with a null
                // hint.
                strHint = "请求异常";
            }
		}catch (AutoLoginException e){
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		}catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查网络";
		}catch (Exception e) {
			// 请求失败
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
