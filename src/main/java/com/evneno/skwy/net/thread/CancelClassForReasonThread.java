/*
 * Cancels one class-table booking with a refund by POSTing the caller's JSON body to the
 * cancel_with_refund endpoint for classTableId, and reports the outcome through the caller's
 * Handler. On status 0 it builds a map holding the returned class table and, when the server sent
 * them, the refund and course-credit records, then sends that map as Thread_CancelClass. The
 * finally block then sends Thread_hint with the current hint text on every path, so the receiver
 * gets the result message first and the hint second.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.CourseInfo;
import com.evneno.skwy.basedate.RefundInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class CancelClassForReasonThread extends ThreadPoolTask {

	private Handler handler = null;

	/**
	 * Hint text delivered from the finally block: null if no response body came back, empty after
	 * a parsed response, and the server message or an error text otherwise.
	 */
	private String strHint = null;

	private Long classTableId = null;
	
	private JSONObject jsonObject = null;

	public CancelClassForReasonThread(Handler handler, Long classTableId, JSONObject jsonObject) {
		this.handler = handler;
		this.classTableId = classTableId;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String strAddressUrl = HttpUtil.Host + "/api/v1/student/class_table/" + classTableId + "/cancel_with_refund";
			String strRes = HttpUtil.postRequestJson(strAddressUrl, jsonObject);
			// A null body ends the task with no result message; the finally block still posts
			// Thread_hint, carrying null.
			if (null == strRes) {
				return;
			}

			strHint = "";

			JSONObject jResObject = new JSONObject(strRes);
			int iStatus = jResObject.getInt("status");
			if (iStatus == 0) {
				Gson gson = new Gson();							
				Map<String,Object> mapTemp = new HashMap<String,Object>();
				// getString hands back the nested object as JSON text; a null classTable gives
				// null here, Gson turns that into a null ClassTableInfo, and the map still gets a
				// classTable key whose value is null.
				String strData = jResObject.getJSONObject("data").isNull("classTable") ?
						null : jResObject.getJSONObject("data").getString("classTable");
				Type type = new TypeToken<ClassTableInfo>() {}.getType();	
				ClassTableInfo classTableInfo = gson.fromJson(strData, type);
				mapTemp.put("classTable", classTableInfo);
				strData = jResObject.getJSONObject("data").isNull("refunding") ?
						null : jResObject.getJSONObject("data").getString("refunding");
				// Unlike classTable, the refunding and courseCredit keys are added only when the
				// server sent a non-null value, so the receiver must check whether they are
				// present.
				if (null != strData) {
					type = new TypeToken<RefundInfo>() {}.getType();	
					RefundInfo refundInfo = gson.fromJson(strData, type);
					mapTemp.put("refunding", refundInfo);	
				}
				strData = jResObject.getJSONObject("data").isNull("courseCredit") ?
						null : jResObject.getJSONObject("data").getString("courseCredit");
				if (null != strData) {
					type = new TypeToken<CourseInfo>() {}.getType();	
					CourseInfo courseInfo = gson.fromJson(strData, type);
					mapTemp.put("courseCredit", courseInfo);	
				}
				
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_CancelClass, mapTemp));
				return;
			}

			strHint = jResObject.getString("message");
		} catch (AutoLoginException e) {
			// A login failure first sends Thread_AutoLogin, and the finally block then sends this
			// login hint.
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
