/*
 * Loads one page of the student's product orders and posts them as a ProductOrderInfo list under
 * Thread_ClassOrder. The page number comes from a shared PageInfo. The server's last-page flag is
 * written back into that same object before the list is posted, so the caller can check pageInfo
 * to decide whether to ask for more. The finally block posts Thread_hint with strHint, which is
 * null on success and holds an error text otherwise.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.common.ProductOrderInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetGoodsListThread extends ThreadPoolTask {

	private Handler handler;
	private PageInfo pageInfo;// 当前页码
	private String strHint;

	public GetGoodsListThread(Handler handler, PageInfo pageInfo) {
		this.handler = handler;
		this.pageInfo = pageInfo;
	}

	@Override
	public void run() {

		try {
			String path = HttpUtil.Host
					+ "/api/v1/student/order/list/product?page="
					+ pageInfo.getPage();
			String jsonString = HttpUtil.getRequest(path);
			// A null response becomes the generic request-error hint here, so the receiver gets an
			// error text instead of a null hint.
			if (jsonString != null) {
				strHint = null;
				// Date fields in the order data are parsed with this pattern; a date string in any
				// other layout makes fromJson throw, and the generic catch turns that into the
				// request-error hint.
				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd HH:mm:ss").create();
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					jsonObject = jsonObject.getJSONObject("data");
					String dataJson = jsonObject.getString("content");
					boolean isHistoryLast = jsonObject.getBoolean("last");
					// Set before the list is sent, so the flag is already current when the
					// receiver handles the Thread_ClassOrder message.
					pageInfo.setIsLast(isHistoryLast);
					Type types = new TypeToken<ArrayList<ProductOrderInfo>>() {
					}.getType();
					ArrayList<ProductOrderInfo> list = gson.fromJson(dataJson,
							types);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_ClassOrder, list));
				} else {
					// A non-zero status leaves pageInfo untouched and posts only the server's
					// message as the hint.
					strHint = jsonObject.getString("message");
				}
			} else {
				strHint = "请求异常";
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
