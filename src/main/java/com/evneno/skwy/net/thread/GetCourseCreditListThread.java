/*
 * Fetches one page of the student's course credit summary, reading the page number from the
 * caller's PageInfo and updating its last-page flag. The decoded List<CourseInfo> is posted as
 * Thread_Over. A login failure additionally posts Thread_AutoLogin. Every path, including the
 * early return for a null response, ends with the finally block posting Thread_hint.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.CourseInfo;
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

public class GetCourseCreditListThread extends ThreadPoolTask {

	private String strHint;
	private Handler handler;
	private PageInfo page;

	public GetCourseCreditListThread(Handler handler, PageInfo page) {
		this.handler = handler;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/student/course_credit/summary?page=" + page.getPage();
			String jsonString = HttpUtil.getRequest(path);
			// strHint is not cleared first, so this path posts whatever hint it already held,
			// which is null on a fresh task.
			if(jsonString == null) return ;

			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if(status == 0){
				jsonObject = jsonObject.getJSONObject("data");
				String destr = jsonObject.getString("content");
				boolean isCourseLast = jsonObject.getBoolean("last");
				// The flag is written before decoding, so it changes even if the list mapping then
				// throws.
				page.setIsLast(isCourseLast);
				List<CourseInfo> list = GsonUtils.fromJson(destr, new TypeToken<List<CourseInfo>>() {
				}.getType());
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over,list));
			}else{
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_AutoLogin, null));// 通知界面，发生AutoLoginException异常
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// Here the generic failure text is 网络异常, whereas most of the other tasks use 请求异常.
			strHint = "网络异常";
		}finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint, strHint));
		}
	}

}
