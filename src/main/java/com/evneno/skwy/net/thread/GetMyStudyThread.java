/*
 * Loads the list from the student evaluation-lessons endpoint and sends it to the Handler as
 * Thread_Over. Unlike the paged loaders, "data" here is itself the JSON array; it is read as a
 * string and handed whole to Gson as MyStudyListInfo items. A nonzero status returns early with
 * the server's message as the hint. Every outcome, success included, finishes with a Thread_hint
 * message from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.my.bean.MyStudyListInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyStudyThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetMyStudyThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/evaluation/lessons";
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				strHint = null;
				Gson gson = new Gson();
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						// getString on an array value yields its JSON text, which Gson then parses
						// below.
						destr = jsonObject.getString("data");
					} else {
						strHint = jsonObject.getString("message");
						return;
					}
				} catch (JSONException e) {
					// On a parse error no list is sent; the hint goes out as 2000.
					e.printStackTrace();
					strHint = "请求异常";
					return;
				}
				// Reached only when status was 0; both other paths returned above.
				Type types = new TypeToken<ArrayList<MyStudyListInfo>>() {
				}.getType();
				ArrayList<MyStudyListInfo> myStudyListInfoList = gson
						.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_Over, myStudyListInfoList));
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
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}
}
