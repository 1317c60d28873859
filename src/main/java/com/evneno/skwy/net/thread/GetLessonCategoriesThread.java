/*
 * Loads the lesson categories of one city, keeps only the enabled ones and caches them in UserInfo
 * under the city code. The Thread_GetLessonCategory message carries no object, so the receiver has
 * to read the cached list from UserInfo. The finally block posts Thread_hint with strHint, which
 * is null on success. run is synchronized on the task object, so two threads running the same
 * instance take turns.
 */
package com.evneno.skwy.net.thread;

import android.os.Handler;

import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolTask;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetLessonCategoriesThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private String cityCode;

	public GetLessonCategoriesThread(Handler handler, String cityCode) {
		this.handler = handler;
		this.cityCode = cityCode;
	}

	@Override
	public synchronized void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/lesson/category/city/"
					+ cityCode;
			String jsonString = HttpUtil.getRequest(path);
			if(jsonString == null){
				// Returning still runs finally, which posts a null hint and leaves the cache
				// unchanged.
				return;
			}
			strHint = null;
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");
			if (status == 0) {
				String dataJson = jsonObject.getString("data");
				Type types = new TypeToken<ArrayList<LessonCategory>>() {
				}.getType();
				ArrayList<LessonCategory> lessonCategoryList = gson.fromJson(
						dataJson, types);
				ArrayList<LessonCategory> returnList = new ArrayList<>();
				// Disabled categories are dropped. If none are enabled, an empty list is cached,
				// so the city still gets a cache entry.
				for(int i = 0;i<lessonCategoryList.size();i++){
					LessonCategory lessonCategory = lessonCategoryList.get(i);
					if(lessonCategory.isEnabled()){
						returnList.add(lessonCategory);
					}
				}
				// put replaces any list cached earlier for the same city code.
				UserInfo.getInstance().getAllCategoryList()
						.put(cityCode, returnList);
				handler.sendMessage(handler.obtainMessage(
						ConstantUtils.Thread_GetLessonCategory, null));
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
		} catch (Exception e) {
			// Generic failures here use a network-error text, which differs from the request-error
			// text used by the list tasks.
			strHint = "网络异常";
		} finally {
			handler.sendMessage(handler.obtainMessage(ConstantUtils.Thread_hint,
					strHint));
		}
	}

}
