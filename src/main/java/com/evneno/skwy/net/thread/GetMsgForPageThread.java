/*
 * Fetches one page of the student's messages for the page number held in a caller-supplied
 * PageInfo and hands the parsed list to the Handler as Thread_getMessageList. The last-page flag
 * is not part of that message: it is written back into the same PageInfo before the list is sent,
 * so the receiver reads it from the shared object. Every run ends with a Thread_hint message,
 * whose object is null on success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetMsgForPageThread extends ThreadPoolTask {
	private Handler handler;
	private PageInfo pageInfo;
	private String strHint;

	public GetMsgForPageThread(Handler handler, PageInfo pageInfo) {
		this.handler = handler;
		this.pageInfo = pageInfo;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/message/list" + "?page="	+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				boolean isLast = jsonObject.getBoolean("last");
				// Set before the list is sent, so pageInfo already reflects the new page when the
				// handler processes that message.
				pageInfo.setIsLast(isLast);
				String destr = jsonObject.getString("content");
				ArrayList<Message> myMsgList = GsonUtils.fromJson(destr, new TypeToken<ArrayList<Message>>() {}.getType());
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_getMessageList, myMsgList));
			} else {
				strHint = jsonObject.getString("message");
			}

		} catch (AutoLoginException e) {
			// A login failure sends Thread_AutoLogin here and then the hint from finally, so the
			// Handler receives two messages in that order.
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}
}
