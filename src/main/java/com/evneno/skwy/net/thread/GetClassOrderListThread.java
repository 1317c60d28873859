/*
 * Fetches one page of the user's course orders and reports the outcome through a Handler. run()
 * builds the request from the caller's PageInfo page number and writes the server's last-page flag
 * back into that same PageInfo. It then posts the decoded list as a Thread_ClassOrder message.
 * Whatever happens, the finally block then posts a Thread_hint message carrying strHint, which is
 * null unless some branch set it.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.MixedCourseOrderInfo;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetClassOrderListThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private PageInfo pageInfo;

	public GetClassOrderListThread(Handler handler, PageInfo pageInfo) {
		this.handler = handler;
		this.pageInfo = pageInfo;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/order/list/course?page="
					+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					String destr = jsonObject.getString("content");
					boolean isClassOrderLast = jsonObject.getBoolean("last");
					// This updates the caller's shared PageInfo before the content is decoded, so
					// the flag changes even if the Gson step then throws.
					pageInfo.setIsLast(isClassOrderLast);
					ArrayList<MixedCourseOrderInfo> list = GsonUtils.fromJson(
							destr,
							new TypeToken<List<MixedCourseOrderInfo>>() {
							}.getType());
					// This is queued before the finally block's Thread_hint, so the handler
					// receives the list first.
					handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_ClassOrder, list));

				} else {
					strHint = jsonObject.getString("message");

				}

			} else {
				strHint = "请求异常";

			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
			// This return does not skip finally: Thread_hint is still posted after
			// Thread_AutoLogin, carrying the login text.
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
			return;
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
