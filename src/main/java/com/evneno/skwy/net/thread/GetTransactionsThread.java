/*
 * Fetches one page of the student's account transactions, using and updating a shared PageInfo,
 * and sends the AccountTransaction list under Thread_Over. The page number comes from PageInfo,
 * and the reply's "last" flag is written back before the list is sent, so the caller can check
 * whether more pages remain. A login failure sends an auto-login message, and every path ends with
 * the hint message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.AccountTransaction;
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

/**
 * 获取用户交易流水
 */
public class GetTransactionsThread extends ThreadPoolTask {

	private Handler handler;
	private PageInfo page;
	private String strHint;

	public GetTransactionsThread(Handler handler, PageInfo page) {
		this.handler = handler;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			String uri = HttpUtil.Host + "/api/v1/student/account/transactions?page=" + page.getPage();
			String jsonString = HttpUtil.getRequest(uri);
			// A null body returns at once; strHint was never set, so a fresh task sends a null
			// hint.
			if (jsonString == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				String destr = jsonObject.getString("content");
				boolean isLast = jsonObject.getBoolean("last");
				// Updated before the message goes out, so the receiver reads the current flag.
				page.setIsLast(isLast);
				ArrayList<AccountTransaction> list = GsonUtils.fromJson(destr, new TypeToken<ArrayList<AccountTransaction>>() {
				}.getType());
				// 获取成功,返回交易流水列表
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, list));
				return;
			}
			// 错误信息
			strHint = jsonObject.getString("message");
		}catch (AutoLoginException e){
			strHint = "请先登录";
			// Queued ahead of the hint that the finally block sends.
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			// 连接超时
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			// 请求失败
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
