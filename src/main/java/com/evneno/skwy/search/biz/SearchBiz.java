/*
 * Queues each hot-keyword request as a task on the shared thread pool and returns at once. The
 * task gets the city code, and its results arrive later as messages on the given Handler.
 */
package com.evneno.skwy.search.biz;

import android.os.Handler;

import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCourseHotKeywordThread;
import com.evneno.skwy.net.thread.GetTeacherHotKeywordThread;

/**
 * 获取搜索关键字
 * 
 */
public class SearchBiz implements ISearchBiz {

	@Override
	public void getHotKeywordForCourse(Handler myHandler, String citycode) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCourseHotKeywordThread(myHandler, citycode));
	}

	@Override
	public void getHotKeywordForTeacher(Handler myHandler, String citycode) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTeacherHotKeywordThread(myHandler, citycode));
	}

}
