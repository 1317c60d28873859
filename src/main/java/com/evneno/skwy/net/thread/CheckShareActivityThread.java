/*
 * Checks whether a class-table item qualifies for the class-share coupon activity by sending a GET
 * request. On status 0, Gson parses the data field into a ShareInfo, which is sent as Thread_Over.
 * A non-zero status keeps the server message as the hint. The finally block sends Thread_hint on
 * every path, after any result message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class CheckShareActivityThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private Long classTableId = null;

	public CheckShareActivityThread(Handler handler, Long classTableId) {
		this.handler = handler;
		this.classTableId = classTableId;
	}

	@Override
	public void run() {
		try {
			String strAddressUrl = HttpUtil.Host + "/api/v1/student/coupon/class_share/" + classTableId
					+ "/check";
			String strRes = HttpUtil.getRequest(strAddressUrl);
			// With no response body the task returns with a null hint, and Thread_hint is still
			// posted from finally.
			if (null == strRes) {
				return;
			}

			strHint = null;

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus == 0) {
				// getString yields the data object as JSON text for Gson to map to ShareInfo. A
				// missing data key throws and is reported with the generic request-error hint.
				String strJson = jResObject.getString("data");
				Gson gson = new Gson();
				Type type = new TypeToken<ShareInfo>() {
				}.getType();
				ShareInfo shareInfo = gson.fromJson(strJson, type);

				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, shareInfo));
				return;
			}

			strHint = jResObject.getString("message");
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
