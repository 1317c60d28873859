/*
 * Each method wraps its arguments in a worker task, queues that task on the ThreadPoolManager
 * singleton, and returns at once. The caller gets results only as Messages sent to the Handler
 * given to the task.
 */
package com.evneno.skwy.homepage.teacher.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetClassicCommentThread;
import com.evneno.skwy.net.thread.GetCommentForPageThread;

public class TeacherCommentBiz implements ITeacherCommentBiz {

	@Override
	public void getClassicComment(Handler handler, String teacherId, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetClassicCommentThread(handler, teacherId, pageInfo));
	}

	@Override
	public void getAllComment(Handler handler, String teacherId, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetCommentForPageThread(handler, teacherId, pageInfo));
	}

}
