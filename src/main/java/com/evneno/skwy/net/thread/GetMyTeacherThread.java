/*
 * Fetches two teacher lists from one GET: the "data" object holds both arrays, and each is parsed
 * as a Teacher list with the same Gson type. The "favorite_teacher" list is stored in the UserInfo
 * singleton, not sent. The "taught_teacher" list goes to the Handler as Thread_Over, so receivers
 * that need the favorites read them from UserInfo. A nonzero status makes the server's message the
 * hint, and each run ends with a Thread_hint message.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.exception.AutoLoginException;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取我的老师列表
 *
 */
public class GetMyTeacherThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetMyTeacherThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			String path = HttpUtil.Host + "/api/v1/student/my_teacher";
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString == null) {
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String favorite_teacher = "";
				String taught_teacher = "";
				jsonObject = jsonObject.getJSONObject("data");
				favorite_teacher = jsonObject.getString("favorite_teacher");
				taught_teacher = jsonObject.getString("taught_teacher");
				Type types = new TypeToken<ArrayList<Teacher>>() {}.getType();
				ArrayList<Teacher> favoriteLists = GsonUtils.fromJson(favorite_teacher, types);
				// Stored before the taught list is parsed and sent, so the favorites are already
				// in UserInfo when Thread_Over arrives. If parsing the taught list then fails, the
				// new favorites stay stored and only the hint is sent.
				UserInfo.getInstance().setFavorite_teacherList(favoriteLists);
				ArrayList<Teacher> taughtLists = GsonUtils.fromJson(taught_teacher, types);
				handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_Over, taughtLists));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					ConstantUtils.Thread_AutoLogin, null));
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";

		} catch (Exception e) {
			strHint = "网络异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}
}
