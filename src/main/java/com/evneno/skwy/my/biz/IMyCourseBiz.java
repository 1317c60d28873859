/*
 * Declares one paged course-list request that takes a Handler.
 */
package com.evneno.skwy.my.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;

public interface IMyCourseBiz {
	void getMyCourseList(Handler handler, PageInfo pageInfo);
}
