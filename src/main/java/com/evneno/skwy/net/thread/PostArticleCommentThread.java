/*
 * Posts an article comment, built by the caller as JSON, to the review URL for the given article
 * id. With status 0 the data field is posted as a raw string in Thread_PostComment; other statuses
 * keep the server's message as the hint. Thread_hint is posted last from the finally block, after
 * Thread_AutoLogin when the request raises AutoLoginException.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 文章评论
 */
public class PostArticleCommentThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private JSONObject jsonObject;
	private String id;

	public PostArticleCommentThread(Handler handler, String id,
			JSONObject jsonObject) {
		this.handler = handler;
		this.id = id;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/article/" + id + "/review";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			// A null body posts only a Thread_hint whose hint is null.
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
