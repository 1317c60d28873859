/*
 * Each method queues one worker task on the ThreadPoolManager singleton and returns without
 * waiting. The task receives the caller's Handler, so all results and errors reach the caller as
 * Messages, never as return values. Follow and unfollow pass the whole Teacher object to their
 * tasks.
 */
package com.evneno.skwy.homepage.teacher.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.FavoriteThread;
import com.evneno.skwy.net.thread.GetMyTeacherThread;
import com.evneno.skwy.net.thread.GetTeacherInfoForHashIdThread;
import com.evneno.skwy.net.thread.GetTeacherInfoThread;
import com.evneno.skwy.net.thread.GetTeacherShareInfoForHashIdThread;
import com.evneno.skwy.net.thread.UnfavoriteThread;

public class TeacherDetialBiz implements ITeacherDetialBiz {

	/**
	 * The argument is a hash id and goes to GetTeacherInfoForHashIdThread. getTeacherInfoForId
	 * instead sends a plain id to GetTeacherInfoThread.
	 */
	@Override
	public void getTeacherInfo(Handler mHandler, String hashId) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherInfoForHashIdThread(mHandler, hashId));
	}

	@Override
	public void getTeacherInfoForId(Handler mHandler, String id) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherInfoThread(mHandler, id));
	}

	/**
	 * The share info is also looked up by hash id.
	 */
	@Override
	public void getTeacherShareInfo(Handler mHandler, String hashId) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherShareInfoForHashIdThread(mHandler, hashId));
	}

	@Override
	public void getMyTeacherList(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyTeacherThread(handler));
	}

	@Override
	public void favoriteTeacher(Handler handler, Teacher teacher) {
		ThreadPoolManager.getInstance().addAsyncTask(new FavoriteThread(handler, teacher));
	}

	@Override
	public void unFavoriteTeacher(Handler handler, Teacher teacher) {
		ThreadPoolManager.getInstance().addAsyncTask(new UnfavoriteThread(handler, teacher));
	}

}
