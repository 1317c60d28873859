/*
 * Operations to load a teacher's details and share info, load the user's followed teachers, and
 * follow or unfollow a teacher. Each takes a Handler for the reply.
 */
package com.evneno.skwy.homepage.teacher.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.Teacher;

public interface ITeacherDetialBiz {
	public void getTeacherInfo(Handler mHandler, String id);

	public void getTeacherInfoForId(Handler mHandler, String id);

	public void getTeacherShareInfo(Handler mHandler, String id);

	public void getMyTeacherList(Handler handler);

	public void favoriteTeacher(Handler handler, Teacher teacher);

	public void unFavoriteTeacher(Handler handler, Teacher teacher);
}
