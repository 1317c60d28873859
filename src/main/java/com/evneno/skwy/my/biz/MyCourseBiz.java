/*
 * Submits one course-list task per call, built from the caller's Handler and PageInfo, to the
 * shared ThreadPoolManager; the class holds no state.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetCourseCreditListThread;

public class MyCourseBiz implements IMyCourseBiz {

	@Override
	public void getMyCourseList(Handler handler, PageInfo pageInfo) {
		GetCourseCreditListThread thread = new GetCourseCreditListThread(handler, pageInfo);
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

}
