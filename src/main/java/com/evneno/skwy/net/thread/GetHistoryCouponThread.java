/*
 * Fetches one page of the user's past coupons, decodes them through GsonUtils into a Coupon list
 * and posts it under Thread_HistoryCoupon. Before posting, the server's last-page flag is stored
 * in the shared PageInfo. Failures become a hint text. The finally block posts that text under
 * Thread_hint, and a login failure also posts Thread_AutoLogin first.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Coupon;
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

public class GetHistoryCouponThread extends ThreadPoolTask {

	private Handler handler;
	private PageInfo pageInfo;// 当前页码
	private String strHint;

	public GetHistoryCouponThread(Handler handler, PageInfo pageInfo) {
		this.handler = handler;
		this.pageInfo = pageInfo;
	}

	@Override
	public void run() {

		try {
			String path = HttpUtil.Host + "/api/v1/coupon/history?page="
					+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			// A null response ends the task with no list; finally still posts Thread_hint. strHint
			// is never reset in this class, so the hint is null only if this object set no error
			// earlier.
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				String dataJson = jsonObject.getString("content");
				boolean isHistoryLast = jsonObject.getBoolean("last");
				// Written to the caller's PageInfo before the list goes out, so the flag is
				// already updated when the list is handled.
				pageInfo.setIsLast(isHistoryLast);
				// The TypeToken keeps the List<Coupon> element type for GsonUtils.
				List<Coupon> list = GsonUtils.fromJson(dataJson,
						new TypeToken<List<Coupon>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_HistoryCoupon, list));
			} else {
				// With a non-zero status no list is posted and the last-page flag is left as it
				// was.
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
