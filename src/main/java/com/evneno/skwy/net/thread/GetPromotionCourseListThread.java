/*
 * Fetches one page of promotion course summaries for a city. run POSTs the caller's filter JSON to
 * a URL carrying the city code and page number. On status 0 it reads data.content as a list of
 * PromotionCourse and data.last as the last-page flag, then sends both in a HashMap under "isLast"
 * and "list" as Thread_getMessageList. A failed automatic login also sends Thread_AutoLogin, and
 * the finally block sends Thread_hint on every path, null after success.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.PromotionCourse;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetPromotionCourseListThread extends ThreadPoolTask {

	private Handler handler;
	private int page;
	/**
	 * Request body posted as is; the local jsonObject in run that holds the response shadows this
	 * field.
	 */
	private JSONObject jsonObject;
	private String cityCode ;
	private String strHint;

	public GetPromotionCourseListThread(Handler handler, String cityCode,int page,
			JSONObject jsonObject) {
		this.handler = handler;
		this.page = page;
		this.cityCode=cityCode;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			// 获取地址
			String path = HttpUtil.Host + "/api/v1/student/pub/home/city/"
					+cityCode+"/promotion_course/summary"
					+"?page="+page;
			
			// 获取数据
			String jsonString = HttpUtil.postRequestJson(path,jsonObject);
			// A null response returns at once, and finally then sends a null hint, the same as
			// after success.
			if (jsonString == null) {
				return;
			}
			strHint = null;

			// 创建Gson对象
			Gson gson = new Gson();
			// 创建json对象
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				jsonObject = jsonObject.getJSONObject("data");
				HashMap<String, Object> map = new HashMap<String, Object>();
				ArrayList<PromotionCourse> myActivityList = new ArrayList<PromotionCourse>();
				if (jsonObject != null) {
					String destr = jsonObject.getString("content");
					// Lets the caller stop paging; a missing "last" field throws and ends in the
					// generic hint.
					boolean isLast = jsonObject.getBoolean("last");
					Type types = new TypeToken<ArrayList<PromotionCourse>>() {
					}.getType();

					myActivityList = gson
							.fromJson(destr, types);
					map.put("isLast", isLast);
					map.put("list", myActivityList);
					handler.sendMessage(handler.obtainMessage(
							ConstantUtils.Thread_getMessageList, map));
				} else {
					strHint = "请求异常，请稍后重试";
				}
			} else {
				strHint = jsonObject.getString("message");
			}
		}catch (AutoLoginException e) {
			strHint = "请先登录";// 自动登录失败 被迫退出
			// Sent before the finally block's hint, so the handler sees Thread_AutoLogin first and
			// then the login hint.
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin,null));
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
