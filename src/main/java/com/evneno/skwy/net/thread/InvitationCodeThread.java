/*
 * Loads the share object for the student's invitation code with a GET request and hands it to the
 * UI thread through the handler. Status 0 maps data to a ShareInfo, which is posted as
 * Thread_Over; a non-zero status keeps the server's message as the hint. The finally block then
 * posts Thread_hint in every case, carrying null after a success or a null body.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class InvitationCodeThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;

	public InvitationCodeThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/invitation_code/share_object";
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject json = new JSONObject(jsonString);
			int status = json.getInt("status");
			if (status == 0) {
				ShareInfo shareInfo;
				String destr = json.getString("data");
				// Any parse failure here lands in the generic Exception branch, so no Thread_Over
				// is sent.
				shareInfo = GsonUtils.fromJson(destr, ShareInfo.class);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Over, shareInfo));
			} else {
				strHint = json.getString("message");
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
