/*
 * Fetches the public promotion policy for the given id with a GET request and sends it to the
 * Handler as one PromotionPolicy under the promotion-info code. A non-zero status turns the server
 * message into the hint instead. The finally block always sends a hint message afterwards, which
 * is null when the policy was delivered.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取老师的公共优惠政策
 */
public class GetTeacherPromotionForPLessonThread extends ThreadPoolTask {
	private Handler handler;
	private String id;
	private String strHint;
	public GetTeacherPromotionForPLessonThread(Handler handler, String id) {
		this.handler = handler;
		this.id = id;
	}
	@Override
	public synchronized void run() {
		try {
			// The id is concatenated into the path as is, so a null id becomes the text "null".
			String uri = HttpUtil.Host + "/api/v1/student/pub/promotion/" + id;
			String jsonString = HttpUtil.getRequest(uri);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String destr = jsonObject.getString("data");
				PromotionPolicy promotionPolicy = GsonUtils.fromJson(destr, PromotionPolicy.class);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetPromotionInfo, promotionPolicy));
				return;
			}
			strHint = jsonObject.getString("message");
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// Malformed JSON, a missing field or any other failure ends here with the generic
			// hint.
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
