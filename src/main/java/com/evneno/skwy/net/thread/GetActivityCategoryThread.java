/*
 * Fetches the activity categories for one city with a GET request, placing citycode in the URL
 * path. On status 0, GsonUtils converts the data field into an ItemCategoryFacade, which is sent
 * as Thread_Over. Other statuses keep the server message as the hint. The finally block sends
 * Thread_hint on every path.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetActivityCategoryThread extends ThreadPoolTask {

	private Handler handler = null;

	private String strHint = null;

	private String citycode = "";

	public GetActivityCategoryThread(Handler handler, String citycode) {
		this.handler = handler;
		this.citycode = citycode;
	}

	@Override
	public void run() {
		try {

			String strAddressDeleteUrl = HttpUtil.Host + "/api/v1/activity/city/" + citycode
					+ "/category";
			String strRes = HttpUtil.getRequest(strAddressDeleteUrl);
			// A null body ends the task without a result, and the hint sent from finally is then
			// null.
			if (null == strRes) {
				return;
			}

			strHint = null;

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus == 0) {

				String strData = jResObject.getString("data");
				ItemCategoryFacade itemCategory = GsonUtils.fromJson(strData,
						ItemCategoryFacade.class);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, itemCategory));
				return;
			}

			strHint = jResObject.getString("message");
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}
}
