/*
 * Posts an add-to-favourites request for the product id in the ActivityResult and reports the
 * outcome to the caller's Handler. Status 0 sends the success message, which carries the result's
 * success callback name; an AutoLoginException also sends the auto-login message. Every path ends
 * with the finally block's hint message, whose text is null on success and an error string
 * otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ActivityResult;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * H5 关注商品（focusProduct），成功发送 982，带 H5 的成功回调方法名
 */
public class AddProductAttentionThread extends ThreadPoolTask {

	private Handler handler;
	private ActivityResult result;
	private String strHint;

	public AddProductAttentionThread(Handler handler, ActivityResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// A null args or info here throws NullPointerException, which the generic catch
			// reports as a request error.
			String path = HttpUtil.Host + "/api/v1/student/favorite_product/add/"
					+ result.getArgs().getInfo().getId();
			String jsonString = HttpUtil.postRequestJson(path, null);
			if (jsonString == null) {
				strHint = "请求异常";
				return;
			}
			strHint = null;
			JSONObject jo = new JSONObject(jsonString);
			if (jo.getInt("status") == 0) {
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_SuccessFuntion, result.getSuccess()));
			} else {
				strHint = jo.getString("message");
			}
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
