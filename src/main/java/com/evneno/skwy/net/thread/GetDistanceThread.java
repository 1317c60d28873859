/*
 * Asks the server for the distance to a teacher by posting the given JSON body to that teacher's
 * distance endpoint. The numeric result is sent to the Handler as Thread_GetDistance. The finally
 * block then posts Thread_hint, which is null on a fresh task that succeeded.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetDistanceThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private Long teacherId;
	private JSONObject jsonObject;

	public GetDistanceThread(Handler handler,Long teacherId, JSONObject jsonObject) {
		this.handler = handler;
		this.teacherId = teacherId;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/pub/"+(teacherId)+"/distance";
			String jsonString = HttpUtil.postRequestJson(path, jsonObject);
			if (jsonString != null) {
				strHint = null;
				// This local shadows the jsonObject field: the field is the request body, and this
				// one is the response.
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					// getDouble also accepts a numeric string, so data "2.5" becomes 2.5, which is
					// boxed into a Double for msg.obj.
					Double destr = jsonObject.getDouble("data");
                    handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_GetDistance,destr));
				} else {
					strHint = jsonObject.getString("message");
				}
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查网络";
		} catch (Exception e) {
			strHint = "请求异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
