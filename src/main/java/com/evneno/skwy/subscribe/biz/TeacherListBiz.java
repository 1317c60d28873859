/*
 * Queues one teacher-list request on the shared ThreadPoolManager, passing the filter JSON, page
 * info and Handler unchanged into the task. The method returns at once.
 */
package com.evneno.skwy.subscribe.biz;

import android.os.Handler;

import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetTeacherListThread;

import org.json.JSONObject;

public class TeacherListBiz implements ITeacherListBiz {

	@Override
	public void getTeacherList(Handler handler, JSONObject filterJson,
			PageInfo pageInfo) {

		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTeacherListThread(handler, filterJson, pageInfo));

	}

}
