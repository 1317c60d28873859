/*
 * Queues lecture category and lecture list requests for a city on the shared thread pool, with
 * results posted to the caller's Handler.
 */
package com.evneno.skwy.homepage.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCourseCategoryThread;
import com.evneno.skwy.net.thread.GetLectureListThread;

import org.json.JSONObject;

public class LectureListBiz implements ILectureListBiz {

	@Override
	public void getLectureCategory(Handler handler,String cityCode) {
		// Queues the same GetCourseCategoryThread that AllCategoryBiz.getCourseCategory uses, so
		// both callers must handle the same reply messages.
		ThreadPoolManager.getInstance().addAsyncTask(new GetCourseCategoryThread(handler,cityCode));
	}

	@Override
	public void getLectureList(Handler handler, String cityCode,
			PageInfo pageInfo, JSONObject args) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetLectureListThread(handler,cityCode,pageInfo,args));
	}

}
