/*
 * Loads the current recharge activity and posts it as Thread_Thread_RechargeActivity, followed in
 * all cases by Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.RechargeActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetRechargeActivityThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetRechargeActivityThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/account/recharge/activity";
			// 获取数据
			String jsonString = HttpUtil.getRequest(path);
			// Stays null when the response is null, so the handler then gets the result message
			// with a null object, and then a null hint.
			RechargeActivity rechargeActivity = null;
			if (jsonString != null) {
				strHint = null;
				// 创建json对象
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					rechargeActivity = GsonUtils.fromJson(destr,RechargeActivity.class);				
				} else {
					strHint = jsonObject.getString("message");
					// A non-zero status skips the result message; the return still runs finally,
					// so only the hint with the server's message is sent.
					return;
				}
			} 
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Thread_RechargeActivity, rechargeActivity));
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
