/*
 * Searches communities near a location by POSTing the caller's JSON to the nearby search path. On
 * status 0 it parses data into a list of SearchNearbyFacade through GsonUtils and sends it. Other
 * statuses keep the server message as the hint, and timeouts and other exceptions get fixed hints.
 * The finally block posts the hint after every path, and it is null after a success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.net.facade.SearchNearbyFacade;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// 搜索  按地域社区列表
public class SearchNearbyThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SearchNearbyThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/city/search_nearby";
			String result = HttpUtil.postRequestJson(path, jsonObject);
			if (result == null) {
				// A null reply sends only the hint message, with no text set by this run.
				return;
			}
			strHint = null;
			JSONObject jsonRoot = new JSONObject(result);
			int status = jsonRoot.getInt("status");
			if (status == 0) {
				String destr = jsonRoot.getString("data");
				List<SearchNearbyFacade> searchNearbyFacades = (List<SearchNearbyFacade>) GsonUtils.fromJson(destr,
						new TypeToken<List<SearchNearbyFacade>>() {
						}.getType());
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_SearchNearby, searchNearbyFacades));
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
