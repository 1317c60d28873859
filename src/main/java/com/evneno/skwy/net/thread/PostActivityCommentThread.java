/*
 * Posts an activity comment or a reply, built by the caller as JSON, to a review URL made from the
 * default city code and the activity id. With status 0 the data field is posted as a raw string in
 * Thread_PostComment; otherwise the server's message becomes the hint. Thread_hint follows from
 * the finally block once the try is entered.
 */
package com.evneno.skwy.net.thread;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 发表活动评论or回复评论
 */
public class PostActivityCommentThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private JSONObject jsonObject;
	private String id;// 活动评论的id

	public PostActivityCommentThread(Handler handler, String id,
			JSONObject jsonObject) {
		this.handler = handler;
		this.id = id;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		// The context and city code are read before the try, so an exception from either leaves
		// run without posting any message, not even Thread_hint.
		final Context context = MyApplication.getContextObject();
		final String citycode = UserInfo.getInstance().getDeftCity(context).getCode();

		try {
			String path = HttpUtil.Host + "/api/v1/activity/city/" + citycode + "/" + id
					+ "/review";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject json = new JSONObject(jsonString);
			int status = json.getInt("status");
			if (status == 0) {
				String desr = json.getString("data");
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_PostComment, desr));
			} else {
				strHint = json.getString("message");
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e1) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint, strHint));
		}
	}
}
