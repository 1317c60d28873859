/*
 * Requests for a teacher's featured reviews or all reviews, one page at a time; each request takes
 * a Handler for its reply.
 */
package com.evneno.skwy.homepage.teacher.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

public interface ITeacherCommentBiz {
	public void getClassicComment(Handler handler, String teacherId, PageInfo pageInfo);

	public void getAllComment(Handler handler, String teacherId, PageInfo pageInfo);
}
