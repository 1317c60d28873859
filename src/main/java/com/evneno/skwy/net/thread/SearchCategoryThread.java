/*
 * Searches communities by category within a city. It POSTs the caller's JSON to a path built from
 * the city code and, on status 0, parses data into a list of CategorySearchFacade with GsonUtils
 * and sends it. A non-zero status keeps the server message, and a timeout or any other exception
 * sets a fixed hint. The hint message is posted last in the finally block, even after the early
 * return.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.CategorySearchFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// 搜索  按分类社区列表
public class SearchCategoryThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String citycode;
	private String strHint;

	public SearchCategoryThread(Handler handler, JSONObject jsonObject, String citycode) {
		this.handler = handler;
		this.jsonObject = jsonObject;
		this.citycode = citycode;
	}

	@Override
	public void run() {
		try {
			// citycode goes into the path without encoding, so it must be a plain path segment.
			String path = HttpUtil.Host + "/api/v1/home/city/" + citycode + "/search_category";
			String result = HttpUtil.postRequestJson(path, jsonObject);
			if (result == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRoot = new JSONObject(result);
			int status = jsonRoot.getInt("status");
			if (status == 0) {
				String destr = jsonRoot.getString("data");
				ArrayList<CategorySearchFacade> categorySearchFacades = (ArrayList<CategorySearchFacade>) GsonUtils
						.fromJson(destr, new TypeToken<ArrayList<CategorySearchFacade>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_CategoryResult, categorySearchFacades));
			} else {
				strHint = jsonRoot.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}

	}
}
