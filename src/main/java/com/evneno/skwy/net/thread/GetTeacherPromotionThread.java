/*
 * Posts matching criteria to the promotion matcher endpoint and sends the list of matching
 * PromotionPolicy objects under the Thread_Over code. A non-zero status, a timeout or any other
 * failure becomes hint text. The hint message is always sent last from the finally block.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTeacherPromotionThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	public GetTeacherPromotionThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public void run() {
		try {
			String uri = HttpUtil.Host + "/api/v1/student/pub/promotion/matcher";
			String jsonString = HttpUtil.postRequestJson(uri, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			// The field that held the request body is replaced by the parsed reply here, so the
			// original criteria are posted only on the first run of this instance.
			jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String destr = jsonObject.getString("data");
				List<PromotionPolicy> list = GsonUtils.fromJson(destr, new TypeToken<List<PromotionPolicy>>(){}.getType());
				// 获取优惠政策成功,返回优惠政策列表
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, list));
				return;
			}
			// 错误信息
			strHint = jsonObject.getString("message");
		} catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "请求异常";
		} finally {
			// Sent on every path, null after a successful list message.
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
