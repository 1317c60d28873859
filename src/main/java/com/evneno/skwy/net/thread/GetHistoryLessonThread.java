/*
 * Fetches one page of the student's past class-table entries and posts them as a ClassTableInfo
 * list under Thread_HistoryLesson. The page to load comes from historyPage, and the server's
 * last-page flag is written back into it before the list is posted. Errors are turned into a hint
 * text. The finally block posts that text under Thread_hint, and a login failure posts
 * Thread_AutoLogin before it.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetHistoryLessonThread extends ThreadPoolTask {

	private Handler handler;
	/**
	 * Shared with the caller, which reads the page number from it and finds the updated last-page
	 * flag in it.
	 */
	private PageInfo historyPage;// 当前页码
	private String strHint;

	public GetHistoryLessonThread(Handler handler, PageInfo historyPage) {
		this.handler = handler;
		this.historyPage = historyPage;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host
					+ "/api/v1/student/class_table/history?page="
					+ historyPage.getPage();
			String jsonString = HttpUtil.getRequest(path);
			// A null response still reaches finally and posts a Thread_hint; strHint is never
			// cleared in this class, so it keeps any earlier value.
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				String dataJson = jsonObject.getString("content");
				boolean isHistoryLast = jsonObject.getBoolean("last");
				// Updated before the list is sent, so the flag is current when the receiver
				// decides whether to load another page.
				historyPage.setIsLast(isHistoryLast);
				List<ClassTableInfo> classTableList = GsonUtils.fromJson(
						dataJson, new TypeToken<List<ClassTableInfo>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_HistoryLesson, classTableList));
			} else {
				// With a non-zero status no list is posted; the server's message is shown as the
				// hint.
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin,
					null));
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
